/*
 * Callbacks through which the presenter reports success, a server failure, an error or a network
 * error.
 */
package com.quarito.app.hallcoin.coins;

import android.os.Bundle;

import com.android.volley.VolleyError;

public interface HomePageView {
    void onSuccess(Bundle data);
    void onFailed(Bundle data);
    void onError(Bundle data);
    void onResponceError(VolleyError error);
}
