/*
 * Builds, without sending, the Volley requests for the home news list and for liking one item; the
 * caller supplies the listeners and queues the returned request.
 */
package com.quarito.app.news.newslist;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public interface NewsModel {
    public JsonObjectRequest requestNewsList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
    public JsonObjectRequest requestLikeNewsV(int id, Response.Listener<JSONObject> listener,  Response.ErrorListener errorListener);
}
