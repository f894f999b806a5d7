/*
 * Builds POST requests whose parameters travel in the query string. A TreeMap of parameters is
 * formatted by NUtil.getParams, appended to a path and resolved through NetUtil.getUrl. It always
 * holds the current time as "created", plus the encrypted id for likes. Each request gets the
 * retry setting from VolleyErrorUtil and is returned without being queued. The params, url and
 * request fields are overwritten on each call, so they only describe the latest request.
 */
package com.quarito.app.news.newslist;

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

public class NewsModelImpl implements NewsModel {
    private SortedMap<String, String> params;
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    
    @Override
    public JsonObjectRequest requestNewsList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        params = new TreeMap<String, String>();
        params.put("created", NUtil.getCuttentTime());
        NetUtil.getInstance();
        this.url = NetUtil.getUrl(String.format("/app/v1/home_news.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, listener, errorListener);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    public JsonObjectRequest requestLikeNewsV(int id,  Response.Listener<JSONObject> listener,  Response.ErrorListener errorListener) {
        params = new TreeMap<String, String>();
        // The id is encrypted the same way the detail screen encrypts it.
        params.put("id", NUtil.encryptPar(id));
        params.put("created", NUtil.getCuttentTime());
        NetUtil.getInstance();
        this.url = NetUtil.getUrl(String.format("/app/v1/news_like.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, listener, errorListener);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
}
