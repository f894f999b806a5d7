/*
 * Callbacks the password-recovery presenter uses to hand server replies and network failures to
 * its screen.
 */
package com.quarito.app.rlfr.forgetpwd;

import android.os.Bundle;

import com.android.volley.VolleyError;

public interface ForgetPwdView {
    void onSuccess(Bundle data);
    void onError(Bundle data);
    void onFailed(Bundle data);
    void onResponseError(VolleyError error);
}
