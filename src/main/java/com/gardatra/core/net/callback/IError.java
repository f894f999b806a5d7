/*
 * Receives an error as a numeric code plus a message string.
 */
package com.gardatra.core.net.callback;

public interface IError {
    //错误回调
    void onError(int code, String msg);
}
