// Stand-in for the unserved Tencent IM SDK (com.tencent.imsdk; the served one is native-only): sign-in is kept in memory; no message is sent.
package com.tencent.imsdk;

/** Told how an IM call ended. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
