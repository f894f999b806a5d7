/*
 * Single-method hook that configures a PopWebView according to the URL it loads.
 */
package com.gardatra.core.dialog.webview.inter;

import com.gardatra.core.dialog.custom.PopWebView;

public interface WebviewConfig {

    /**
     * 在此根据不同的url链接进行相关的原生功能注入，主要使用JSbridge
     */
    void setUpWebConfig(PopWebView view, String url);
}
