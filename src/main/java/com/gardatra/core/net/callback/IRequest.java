/*
 * Pair of hooks marking when a request starts and when it ends.
 */
package com.gardatra.core.net.callback;

public interface IRequest {
    //请求开始和结束
    void onRequestStart();

    void onRequestEnd();
}
