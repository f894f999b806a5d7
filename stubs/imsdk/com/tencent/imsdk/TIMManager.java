// Stand-in for the unserved Tencent IM SDK (com.tencent.imsdk; the served one is native-only): IM is not available.
package com.tencent.imsdk;

/** IM sign-in: every login fails with ERR_NOT_AVAILABLE, as there is no IM service. */
public final class TIMManager {
    public static final int ERR_NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE = "IM SDK not available";
    private static final TIMManager INSTANCE = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (callback != null) {
            callback.onError(ERR_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    public void autoLogin(String identifier, TIMCallBack callback) {
        if (callback != null) {
            callback.onError(ERR_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }
}
