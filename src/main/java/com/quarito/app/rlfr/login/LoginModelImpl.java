/*
 * Builds the login request and does not send it. The credentials and the account-type flag go into
 * a sorted map, NUtil turns the map into the query string of the login path, and NetUtil turns
 * that into a full URL. A CookieJsonRequest is created with VolleyErrorUtil's retry settings, and
 * the caller must add it to a queue.
 */
package com.quarito.app.rlfr.login;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class LoginModelImpl implements LoginModel {
    private String url;
    private SortedMap<String,String> params;
    private JsonObjectRequest jsonObjectRequest;

    @Override
    public JsonObjectRequest requestLogin(String loginname, String password, int numberFlag, Response.Listener<JSONObject> onResponse, Response.ErrorListener onError) {
        // TreeMap keeps keys sorted (loginname, password, type), so the query string is built in
        // the same order every time.
        params = new TreeMap<>();
        params.put("loginname", loginname);
        params.put("password", password);
        // The flag is sent as decimal text; for example, 2 becomes "2".
        params.put("type", numberFlag + "" );
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/login.shtml?%s",
                NUtil.getParamSortMap(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, onResponse, onError);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
}
