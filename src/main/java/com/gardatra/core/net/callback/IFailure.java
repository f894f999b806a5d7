/*
 * No-argument callback for a failed request, carrying no error details.
 */
package com.gardatra.core.net.callback;

public interface IFailure {
    //请求失败的回调
    void onFailure();
}
