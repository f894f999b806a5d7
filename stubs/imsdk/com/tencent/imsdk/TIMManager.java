// Stand-in for the unserved Tencent IM SDK (com.tencent.imsdk; the served one is native-only): sign-in is kept in
// memory on this device; no IM service is reached and no message is sent.
package com.tencent.imsdk;

/** IM sign-in: login keeps the identifier as the signed-in user; autoLogin succeeds only for that one. */
public final class TIMManager {
    public static final int ERR_NOT_AVAILABLE = -1;
    /** The code an automatic sign-in fails with when the user has to sign in again with a fresh signature. */
    public static final int ERR_LOGIN_AGAIN = 6026;
    private static final TIMManager INSTANCE = new TIMManager();
    private String signedIn;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty()) {
            if (callback != null) callback.onError(ERR_NOT_AVAILABLE, "No identifier to sign in with");
            return;
        }
        signedIn = identifier;
        if (callback != null) callback.onSuccess();
    }

    public void autoLogin(String identifier, TIMCallBack callback) {
        boolean same = identifier != null && identifier.equals(signedIn);
        if (callback == null) return;
        if (same) callback.onSuccess();
        else callback.onError(ERR_LOGIN_AGAIN, "Not signed in as " + identifier);
    }
}
