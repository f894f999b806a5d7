/*
 * Callbacks the register presenter uses to report results; each Bundle is tagged with its request
 * type.
 */
package com.quarito.app.rlfr.register;

import android.os.Bundle;

import com.android.volley.VolleyError;

public interface RegisterView {

    public void onSuccess(Bundle msg);
    public void onError(Bundle msg);
    public void onErrorResponse(VolleyError error);
    public void onError10002(Bundle msg);
}
