/*
 * Stand-in for com.android.volley.toolbox.CookieJsonRequest, which the app uses but no Volley release
 * holds: a JsonObjectRequest (no JSON body) that keeps the cookies the server sets and sends them back
 * on every later request of the process. The signed form also sends the request's sign and the user's
 * access key, as the parameters "sign" and "accessKey" in the query string, beside the signed
 * parameters already there (as the app's other Q requests send them). Written from the app's calls.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CookieJsonRequest extends JsonObjectRequest {
    private static final Map<String, String> COOKIES = new LinkedHashMap<>();

    public CookieJsonRequest(int method, String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    public CookieJsonRequest(String sign, String accessKey, int method, String url,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, signedUrl(url, sign, accessKey), null, listener, errorListener);
    }

    private static String signedUrl(String url, String sign, String accessKey) {
        return url + (url.contains("?") ? "&" : "?") + "sign=" + encode(sign) + "&accessKey=" + encode(accessKey);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        synchronized (COOKIES) {
            if (!COOKIES.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, String> e : COOKIES.entrySet()) {
                    if (cookie.length() > 0) cookie.append("; ");
                    cookie.append(e.getKey()).append('=').append(e.getValue());
                }
                headers.put("Cookie", cookie.toString());
            }
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        if (response.allHeaders != null) {
            synchronized (COOKIES) {
                for (Header header : response.allHeaders) {
                    if (!"Set-Cookie".equalsIgnoreCase(header.getName())) continue;
                    String pair = header.getValue().split(";", 2)[0];
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        COOKIES.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }
        return super.parseNetworkResponse(response);
    }
}
