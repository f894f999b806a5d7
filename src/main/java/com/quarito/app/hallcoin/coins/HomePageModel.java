/*
 * Contract for building the signed Volley request that fetches the coin market list for given
 * callbacks.
 */
package com.quarito.app.hallcoin.coins;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public interface HomePageModel {
  JsonObjectRequest requestCoinsDataV(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
