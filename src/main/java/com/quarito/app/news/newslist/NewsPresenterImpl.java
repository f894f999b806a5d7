/*
 * Connects the news screen to the network and to the shared NewsStorage list. requestNewsList
 * queues a list request. On code 200 it clears the list and refills it, marking each entry liked
 * or not from a per-user flag kept through SpfHelper; on code 300 it empties the list. It then
 * notifies the view with type 0. requestNewZan queues a like request. On code 200 it saves the
 * flag and updates the matching entry's click flag, liked flag and count, then reports with type
 * 1. Network failures go to onResponceError.
 */
package com.quarito.app.news.newslist;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.news.VolleyErrorUtil;
import com.quarito.app.news.entry.NewsInfo;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.SpfHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsPresenterImpl implements NewsPresenter {
    private NewsView newsView;
    private Context mContext;
    private NewsModel newsModel;
    private UserInfoModel userInfoModel;
    private NewsStorage newsStorage;

    public NewsPresenterImpl(NewsView newsView, Context mContext) {
        this.newsView = newsView;
        // The context is used for every SpfHelper read and write of the like flags.
        this.mContext = mContext;
        newsModel = new NewsModelImpl();
        userInfoModel = UserInfoModel.getInstance();
        newsStorage = NewsStorage.getInstance();
    }

    @Override
    public List getNewsList() {
        return newsStorage.getM_list();
    }

    @Override
    public void requestNewsList() {
        JsonObjectRequest jsonObjectRequest = newsModel.requestNewsList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    LogUtil.d("requestNewsList", response.toString());
                    int code = response.getInt("code");
                    if(code == 200){
                        // The list is cleared before parsing. If parsing throws partway, the list
                        // keeps only the entries added so far, and the view is not notified.
                        newsStorage.reset();
                        // "msg" holds a JSON array encoded as a string, so it is parsed a second
                        // time.
                        JSONArray jArray = new JSONArray(response.getString("msg"));

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObj = (JSONObject) jArray.get(i);
                            int id = jObj.getInt("id");
                            String title = jObj.getString("title");
                            String titleImg = jObj.getString("titleimg");
                            String date = jObj.getString("date");
                            // Only like and keyword have defaults, 0 and "". A missing id, title,
                            // titleimg or date makes the getter throw, which ends the whole loop.
                            int like = jObj.isNull("like") ? 0 : jObj.getInt("like");
                            String keyword = jObj.isNull("keyword") ? "" : jObj.getString("keyword");

                            /*保存点赞标记isz*/
                            String key = id + "_" + userInfoModel.getM_userInfo().getM_uid();
                            String template = (String)SpfHelper.getParam(mContext, key, "");
                            // The first time this user sees an item, {"isz":0} is saved so the key
                            // exists, and the entry starts not liked.
                            if(template.equals("")) {
                                JSONObject oData = new JSONObject();
                                try {
                                    oData.put("isz", 0);
                                    template = oData.toString();
                                    SpfHelper.setParam(mContext, key, template);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                newsStorage.getM_list().add(new NewsInfo(id, title, titleImg, date, like, false, keyword));
                            } else {
                                JSONObject oDataTemp = new JSONObject(template);
                                // Only a stored value of exactly 1 marks the entry as liked.
                                if(1 == oDataTemp.getInt("isz")) {
                                    newsStorage.getM_list().add(new NewsInfo(id, title, titleImg, date, like, true, keyword));
                                } else {
                                    newsStorage.getM_list().add(new NewsInfo(id, title, titleImg, date, like, false, keyword));
                                }
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        newsView.onSuccess(bundle);
                    } else if (code == 300){
                        newsStorage.getM_list().clear();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        newsView.onError(bundle);
                    }

                } catch (Exception e) {
                    // Parse errors are only printed; the view gets no callback.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                newsView.onResponceError(error);
            }
        });

        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestNewZan(final int id) {
        JsonObjectRequest jsonObjectRequest = newsModel.requestLikeNewsV(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if(code == 200){
                        /* 点赞标记 */
                        /*保存点赞标记isz*/
                        int uid = userInfoModel.getM_userInfo().getM_uid();
                        String key = id + "_" + uid;
                        JSONObject oData = new JSONObject();
                        try {
                            oData.put("isz", 1);
                            String template = oData.toString();
                            SpfHelper.setParam(mContext, key, template);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On success the click flag, liked flag and count are all updated, so a
                        // count of 5 becomes 6, and then the view redraws.
                        newsStorage.updateClick(id, true);
                        newsStorage.updateZan(id, true);
                        newsStorage.updateLikeOne(id);

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        newsView.onSuccess(bundle);

                    } else if (code == 300){
                        // On code 300 only the click flag is cleared; the liked flag and count
                        // stay as they were.
                        newsStorage.updateClick(id, false);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        newsView.onError(bundle);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error clears the click flag the same way code 300 does before it is
                // reported.
                newsStorage.updateClick(id, false);
                newsView.onResponceError(error);
            }
        });

        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }



}
