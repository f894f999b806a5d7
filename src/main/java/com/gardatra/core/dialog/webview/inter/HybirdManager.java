/*
 * Contract for attaching a JavaScript bridge to a WebView and running native requests.
 */
package com.gardatra.core.dialog.webview.inter;

import android.webkit.WebView;

public interface HybirdManager {
    //添加js交互接口
    void injectJsBridge(WebView webview, String url);

    //调用原生的功能
    void invokeAppServices(String params);
}
