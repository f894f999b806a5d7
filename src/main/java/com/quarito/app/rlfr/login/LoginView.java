/*
 * Callbacks the login presenter uses for success, server messages, 401 and network failure.
 */
package com.quarito.app.rlfr.login;

import android.os.Bundle;

import com.android.volley.VolleyError;

public interface LoginView {
    void onSuccess();
    void onError10002(Bundle msg);
    void onError(Bundle msg);
    void onErrorResponse(VolleyError error);

}
