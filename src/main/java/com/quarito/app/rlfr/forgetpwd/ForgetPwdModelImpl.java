/*
 * Builds the Volley POST requests for the recovery flow and returns them to the caller without
 * sending them. Every builder fills a key-sorted TreeMap, turns it into the query string of the
 * endpoint URL, and applies the retry policy from VolleyErrorUtil. The url, request and params
 * fields are overwritten by each call, so they hold only the latest request.
 */
package com.quarito.app.rlfr.forgetpwd;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class ForgetPwdModelImpl implements ForgetPwdModel {

    private static final String TAG = "ForgetPwdModelImpl";
    private String url;
    private JsonObjectRequest jsonObjectRequest;
    private SortedMap<String, String> params;

    @Override
    public JsonObjectRequest requestCheckAccountV(String account, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        params = new TreeMap<String, String>();
        params.put("loginname", NUtil.encryptPar(account));
        params.put("created", NUtil.getCuttentTime());
        // The endpoint path and the parameter string from NUtil.getParams are joined with
        // String.format, and NetUtil.getUrl then produces the full URL.
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/queryUser.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, listener, errorListener);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    public JsonObjectRequest requestResetLogonPwdV(String googleCode, String pcode, String newpassword, String repassword, String mobile, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        params = new TreeMap<String, String>();
        params.put("gcode", NUtil.encryptPar(googleCode));
        params.put("pcode", NUtil.encryptPar(pcode));
        // Both password entries go through MD5Util.encrypt, unlike the other values, which go
        // through NUtil.encryptPar.
        params.put("newpassword", MD5Util.encrypt(newpassword));
        params.put("repassword", MD5Util.encrypt(repassword));
        params.put("mobile", NUtil.encryptPar(mobile));
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/findbackPassword.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, listener, errorListener);
        Log.e(TAG, "requestResetLogonPwdV");
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    public JsonObjectRequest requestNoAuthCodeV(String phone, String areacode, int postype, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        params = new TreeMap<String, String>();
        params.put("phone", NUtil.encryptPar(phone));
        params.put("areaCode", NUtil.encryptPar(areacode));
        params.put("posttype", NUtil.encryptPar(postype));
        // The signature is computed over the three encrypted fields only; accessKey and created
        // are added afterwards, so they are sent but not covered by it.
        params.put("sign", SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(),
                params,
                "MD5"));
        params.put("accessKey", UserInfoModel.getInstance().getAccessKey());
        params.put("created", NUtil.getCuttentTime());
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/sendmsgNoOAuth.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, listener, errorListener);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
}
