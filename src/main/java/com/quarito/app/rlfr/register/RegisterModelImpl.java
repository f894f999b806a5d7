/*
 * Builds the Volley requests for the registration flow. Each method fills a fresh TreeMap of
 * encrypted parameters, turns it into a query string on a relative path, and resolves that into a
 * full URL through NetUtil. It then wraps the URL in a POST CookieJsonRequest with the caller's
 * listeners and the shared retry setting. The request is returned unsent, and nothing in these
 * methods adds it to a queue.
 */
package com.quarito.app.rlfr.register;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.StringUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class RegisterModelImpl implements RegisterModel {

    /**
     * Each call overwrites these fields, so they only ever describe the most recent request built.
     */
    private JsonObjectRequest jsonObjectRequest;
    /**
     * A TreeMap keeps its keys in natural String order, so iterating the parameters is
     * alphabetical whatever order they were put in.
     */
    private SortedMap<String, String> params;
    private String url;
    private String TAG;

    // 获取注册验证码
    @Override
    public JsonObjectRequest requestVCode(String phone,
                                          String areaphone,
                                          Response.Listener<JSONObject> jsonListenerRegisterBack,
                                          Response.ErrorListener errorListenerBack) {
        params = new TreeMap<>();
        params.put("phone", NUtil.encryptPar(phone));
        params.put("areaCode", NUtil.encryptPar(areaphone));
        params.put("created", NUtil.getCuttentTime());
        // Every parameter travels in the query string; no request body is passed to the
        // constructor below.
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/sendmsg.html?%s", NUtil.getParams(params)));

        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST,
                url,
                jsonListenerRegisterBack,
                errorListenerBack
        );
        // 错误时重发途径
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    // 注册
    @Override
    public JsonObjectRequest requestRegister(String inviteID,
                                             String phone,
                                             String areaphone,
                                             String password,
                                             int codeType,
                                             String fententTAG,
                                             String openid,
                                             String nickname,
                                             Response.Listener<JSONObject> registerBack,
                                             Response.ErrorListener errorRegisterBack) {
        params = new TreeMap<>();
        // Only type 0 sends areaCode; any other type sends no area code, even when areaphone is
        // given.
        if(codeType == 0)//手机注册
            params.put("areaCode", NUtil.encryptPar(areaphone));

        params.put("loginname", NUtil.encryptPar(phone));
        params.put("loginpassword", NUtil.encryptPar(password));
        params.put("code", NUtil.encryptPar(fententTAG));  //验证码
        params.put("type", NUtil.encryptPar(codeType));    //注册类型

        // intro_user is added only when StringUtil.isEmpty reports inviteID as non-empty, so a
        // blank invite leaves the key out instead of sending an empty value.
        if (!StringUtil.isEmpty(inviteID)) {  //推荐人不为空，填写推荐人
            params.put("intro_user", NUtil.encryptPar(inviteID));
        }
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/register.shtml?%s",NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                Request.Method.POST,
                url,
                registerBack,
                errorRegisterBack
        );
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
}
