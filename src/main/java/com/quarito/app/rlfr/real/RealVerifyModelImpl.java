/*
 * Builds signed Volley POST requests whose parameters travel in the URL query. Each method fills a
 * fresh TreeMap, so parameters stay sorted by key, and passes the identity fields through
 * NUtil.encryptPar. It then signs the map with the user's access and secret keys using MD5 and
 * adds accessKey and created after signing. The fields are overwritten on every call and hold only
 * the latest request.
 */
package com.quarito.app.rlfr.real;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class RealVerifyModelImpl implements RealVerifyModel {
    private SortedMap<String, String> params;
    private String url;
    private JsonObjectRequest jsonObjectRequest;

    public RealVerifyModelImpl() {
    }

    @Override
    public JsonObjectRequest requestSTCode(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        params = new TreeMap<String, String>();
        // The sign is computed over an empty map here, since no parameter is added before it;
        // accessKey and created come after it and are not covered.
        params.put("sign", SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5"));
        params.put("accessKey", UserInfoModel.getInstance().getAccessKey());
        params.put("created", NUtil.getCuttentTime());
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/fusersendmsg.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, listener, errorListener);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    @Override
    public JsonObjectRequest requestRealVerify1V(String newAcName, String idNo, String pass, int flag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
    {
        params = new TreeMap<String, String>();
        params.put("name", NUtil.encryptPar(newAcName));
        params.put("idenNo", NUtil.encryptPar(idNo));
        params.put("tradepwd", NUtil.encryptPar(pass));
        // The int flag (0 or 4 from the activity) is encrypted like the string fields.
        params.put("idenType", NUtil.encryptPar(flag));
        params.put("os", NUtil.encryptPar("android"));
        // The sign covers name, idenNo, tradepwd, idenType and os only; the two keys added below
        // are outside it.
        params.put("sign", SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5"));
        params.put("accessKey", UserInfoModel.getInstance().getAccessKey());
        params.put("created", NUtil.getCuttentTime());
        // NUtil.getParams joins the sorted map into the query string of the POST URL.
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/identityNoSms.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, listener, errorListener);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    @Override
    public JsonObjectRequest requestRealVerifyV(String newAcName, String idNo, String pass, String vCode, int flag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
    {
        params = new TreeMap<String, String>();
        params.put("name", NUtil.encryptPar(newAcName));
        params.put("idenNo", NUtil.encryptPar(idNo));
        params.put("tradepwd", NUtil.encryptPar(pass));
        // Same construction as the code-free request plus pcode, which is added before signing and
        // is therefore covered by the sign; only the endpoint differs otherwise.
        params.put("pcode", NUtil.encryptPar(vCode));
        params.put("idenType", NUtil.encryptPar(flag));
        params.put("os", NUtil.encryptPar("android"));
        params.put("sign", SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5"));
        params.put("accessKey", UserInfoModel.getInstance().getAccessKey());
        params.put("created", NUtil.getCuttentTime());
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/identityBySms.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, listener, errorListener);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
}
