/*
 * Builds the three Volley POST requests of real-name verification: sending an SMS code, verifying
 * without a code, and verifying with one. The implementation returns each request, and the
 * presenter queues it.
 */
package com.quarito.app.rlfr.real;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public interface RealVerifyModel {
    public JsonObjectRequest requestSTCode(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
    public JsonObjectRequest requestRealVerify1V(String newAcName, String idNo, String pass, int flag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
    public JsonObjectRequest requestRealVerifyV(String newAcName, String idNo, String pass, String vCode, int flag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
