/*
 * Receives XRequest outcomes: parsed reply map, failure text, or login-required signal.
 */
package com.quarito.app.http;

import java.util.Map;

/**
 * 网络回调接口
 */
public interface XRequestListener {
    void onSuccess(Map<String, Object> responseMap);
    void onFailed(String msg);
    void needLogin();
}
