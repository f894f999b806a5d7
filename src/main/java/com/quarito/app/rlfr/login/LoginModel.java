/*
 * Contract for building, without sending, a login request that delivers its JSON reply to the
 * given listeners.
 */
package com.quarito.app.rlfr.login;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public interface LoginModel {
    JsonObjectRequest requestLogin(String loginname, String password, int numberFlag, Response.Listener<JSONObject> onResponse, Response.ErrorListener onError);
}
