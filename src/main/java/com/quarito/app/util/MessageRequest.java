/*
 * Each public method fills a sorted map with URL-encoded values, formats its query string into an
 * endpoint path and wraps it in a CookieJsonRequest. That request's listeners forward to the
 * handler. The two logged-in methods go through signed, which adds a signature built from the
 * user's keys. The no-login and e-mail methods add a "created" time stamp instead and carry no
 * signature. Every request gets VolleyErrorHelper's retry policy through retried.
 */
package com.quarito.app.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;

import org.json.JSONObject;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The requests for SMS (or voice) and e-mail verification codes. The caller queues the request;
 * the answer reaches the handler as what 0 with "code" and "msg" in its data, a failed request as
 * VolleyErrorHelper's codes.
 */
public class MessageRequest {

    /**
     * A code to the logged-in user's phone; msgType names the action it confirms.
     */
    public static JsonObjectRequest getMessageLoginCode(boolean isVoice, int msgType, Handler handler) {
        // TreeMap keeps the keys sorted ("msgtype" before "voice"), so the query string and the
        // signature see the same order.
        SortedMap<String, String> params = new TreeMap<>();
        // encryptPar only URL-encodes the value here.
        params.put("msgtype", NUtil.encryptPar(msgType));
        params.put("voice", NUtil.encryptPar(isVoice ? 1 : 0));
        // Both logged-in methods share this endpoint; updatePhoneCode adds areaCode and phone,
        // giving the order areaCode, msgtype, phone, voice.
        return signed(NetUtil.HTTP_URL_GETMSG_CODE_LOGIN, params, handler);
    }

    /**
     * A code to a new phone of the logged-in user (binding or changing the phone).
     */
    public static JsonObjectRequest updatePhoneCode(boolean isVoice, String areaCode, int msgType, String phone,
                                                    Handler handler) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("areaCode", NUtil.encryptPar(areaCode));
        params.put("phone", NUtil.encryptPar(phone));
        params.put("msgtype", NUtil.encryptPar(msgType));
        params.put("voice", NUtil.encryptPar(isVoice ? 1 : 0));
        return signed(NetUtil.HTTP_URL_GETMSG_CODE_LOGIN, params, handler);
    }

    /**
     * A code to a phone without a login (registering, a forgotten password).
     */
    public static JsonObjectRequest getMessageNoLoginCode(boolean isVoice, String areaCode, int msgType, String phone,
                                                          Handler handler) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("areaCode", NUtil.encryptPar(areaCode));
        params.put("phone", NUtil.encryptPar(phone));
        params.put("msgtype", NUtil.encryptPar(msgType));
        params.put("voice", NUtil.encryptPar(isVoice ? 1 : 0));
        // The stamp goes in without encryptPar; it is digits only.
        params.put("created", NUtil.getCuttentTime());
        // The endpoint is a format string whose placeholder takes the joined query string.
        String url = NetUtil.getUrl(String.format(NetUtil.HTTP_URL_GETMSG_CODE_NOLOGIN, NUtil.getParams(params)));
        return retried(new CookieJsonRequest(Request.Method.POST, url, reply(handler), error(handler)));
    }

    /**
     * A code to an e-mail address (registering by e-mail).
     */
    public static JsonObjectRequest getMessageEmailCode(String email, Handler handler) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("email", NUtil.encryptPar(email));
        params.put("created", NUtil.getCuttentTime());
        String url = NetUtil.getUrl(String.format(NetUtil.HTTP_SEND_EMAIL_MSG, NUtil.getParams(params)));
        return retried(new CookieJsonRequest(Request.Method.POST, url, reply(handler), error(handler)));
    }

    /**
     * The keys are read from the UserInfoModel singleton when the request is built, and the
     * signature covers the same map that forms the URL. Reordering or editing params after signing
     * would leave the two out of step.
     */
    private static JsonObjectRequest signed(String path, SortedMap<String, String> params, Handler handler) {
        UserInfoModel user = UserInfoModel.getInstance();
        String sign = SignUtil.signkey(user.getAccessKey(), user.getSecretKey(), params, "MD5");
        String url = NetUtil.getUrl(String.format(path, NUtil.getParams(params)));
        return retried(new CookieJsonRequest(sign, user.getAccessKey(), Request.Method.POST, url,
                reply(handler), error(handler)));
    }

    /**
     * Returns the same request so each builder can end with one expression.
     */
    private static JsonObjectRequest retried(JsonObjectRequest request) {
        VolleyErrorHelper.setVolleyRetry(request);
        return request;
    }

    private static Response.Listener<JSONObject> reply(final Handler handler) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Message message = handler.obtainMessage();
                message.what = 0;
                Bundle data = new Bundle();
                // optInt and optString give 0 and "" when the reply lacks "code" or "msg".
                data.putInt("code", response.optInt("code"));
                data.putString("msg", response.optString("msg"));
                message.setData(data);
                handler.sendMessage(message);
            }
        };
    }

    private static Response.ErrorListener error(final Handler handler) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Turning the error into a handler message is left to VolleyErrorHelper.
                VolleyErrorHelper.doError(handler, volleyError);
            }
        };
    }
}
