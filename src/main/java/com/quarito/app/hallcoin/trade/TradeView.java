/*
 * Callbacks for request outcomes; TradePresenterImpl tags success and failure bundles with an int
 * "type".
 */
package com.quarito.app.hallcoin.trade;

import android.os.Bundle;

import com.android.volley.VolleyError;

public interface TradeView {

    public void onSuccess(Bundle data);

    public void onFailed(Bundle data);

    public void onError(Bundle data);

    public void onInvalid(Bundle data);

    public void onResponceError(VolleyError error);

}
