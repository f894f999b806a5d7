/*
 * Sends GET, POST and multipart image uploads through the xUtils http client and hands each reply
 * to an XRequestListener. Each request builds its parameters with RequestUtil from the URL and a
 * sorted parameter map, then uses Gson with MapTypeAdapter to parse the reply string into a Map.
 * Three of the five methods route on the reply's code: 200 (801 for requestUploadImg) goes to
 * onSuccess, 401 or 402 to needLogin, and anything else to onFailed with the server msg or a fixed
 * text. Transport errors always go to onFailed with that fixed text.
 */
package com.quarito.app.http;

import android.util.Log;

import com.quarito.app.http.gson.MapTypeAdapter;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.RequestUtil;
import com.quarito.app.util.StringUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Map;
import java.util.SortedMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提供网络请求
 */
public class XRequest {

    /**
     * Log tag used for both success and error lines; success lines include the whole response
     * body.
     */
    private static final String XRequestTag = "xRequest";

    /**
     * 通用get接口
     */
    public static void requestApiGet(final String url, SortedMap<String, String> sortedMap,
                                     final XRequestListener requestListener){
        // The sorted map keeps parameters in key order as RequestUtil receives them.
        RequestParams params = RequestUtil.getRquestParams(url,sortedMap);

        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust a cached copy, so only the network
                // reply reaches onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String response) {
                Log.e(XRequestTag, "网络请求成功 " + url + response);
                Map<String, Object> responseMap = new GsonBuilder()
                        .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                        }.getType(), new MapTypeAdapter())
                        .create()
                        .fromJson(response, new TypeToken<Map<String, Object>>() {
                        }.getType());

                // code is read through its text, which must be a plain integer such as "200";
                // "200.0" throws NumberFormatException and a missing code key throws
                // NullPointerException.
                int code = Integer.valueOf(responseMap.get("code").toString());

                if(code == 200){
                    requestListener.onSuccess(responseMap);
                }else if (code == 401 || code == 402){
                    // Both 401 and 402 mean the session must be renewed; their msg is not passed
                    // on.
                    requestListener.needLogin();
                }else{
                    // The cast expects msg to be a string or absent; a missing or empty msg falls
                    // back to the fixed network error text.
                    String msg = (String)responseMap.get("msg");
                    if(!StringUtil.isEmpty(msg)){
                        requestListener.onFailed(msg);
                    }else{
                        requestListener.onFailed("网络连接错误");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(XRequestTag, "网络错误 " + url + ex.toString());
                // Transport failures give the same text as a failed reply without msg, so the
                // listener cannot tell them apart.
                requestListener.onFailed("网络连接错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 通用post接口
     */
    public static void requestApiPost(final String url, SortedMap<String, String> sortedMap,
                                     final XRequestListener requestListener){
        // Same routing as requestApiGet, sent as POST.
        RequestParams params = RequestUtil.getRquestParams(url,sortedMap);

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String response) {
                Log.e(XRequestTag, "网络请求成功 " + url + response);
                Map<String, Object> responseMap = new GsonBuilder()
                        .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                        }.getType(), new MapTypeAdapter())
                        .create()
                        .fromJson(response, new TypeToken<Map<String, Object>>() {
                        }.getType());

                // Needs the same integer code text as the GET path.
                int code = Integer.valueOf(responseMap.get("code").toString());

                if(code == 200){
                    requestListener.onSuccess(responseMap);
                }else if (code == 401 || code == 402){
                    // 401 and 402 again go to needLogin rather than onFailed.
                    requestListener.needLogin();
                }else{
                    String msg = (String)responseMap.get("msg");
                    if(!StringUtil.isEmpty(msg)){
                        requestListener.onFailed(msg);
                    }else{
                        requestListener.onFailed("网络连接错误");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(XRequestTag, "网络错误 " + url + ex.toString());
                requestListener.onFailed("网络连接错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * 通用post接口不处理错误
     */
    public static void requestApiPostNoDeal(final String url, SortedMap<String, String> sortedMap,
                                     final XRequestListener requestListener){
        // Gives every parsed reply to onSuccess whatever its code, including 401 and error codes,
        // so the listener must check code itself; only transport errors reach onFailed.
        RequestParams params = RequestUtil.getRquestParams(url,sortedMap);

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String response) {
                Log.e(XRequestTag, "网络请求成功 " + url + response);
                Map<String, Object> responseMap = new GsonBuilder()
                        .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                        }.getType(), new MapTypeAdapter())
                        .create()
                        .fromJson(response, new TypeToken<Map<String, Object>>() {
                        }.getType());
                // Without a code check, a reply with no code key still reaches onSuccess here.
                requestListener.onSuccess(responseMap);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(XRequestTag, "网络错误 " + url + ex.toString());
                requestListener.onFailed("网络连接错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 上传照片
     */
    public static void requestUploadImg(final String url, final String imgPath, SortedMap<String ,String >sortedMap,
                                        final XRequestListener requestListener){
        // Adds the file at imgPath as the multipart part "file" with type image/jpeg next to the
        // mapped parameters; the path is not checked here.
        RequestParams params = RequestUtil.getRquestParams(url, sortedMap);
        File file = new File(imgPath);
        params.addBodyParameter("file",file,"image/jpeg");

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String response) {
                Log.e(XRequestTag, "网络请求成功 " + response);
                Map<String, Object> responseMap = new GsonBuilder()
                        .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                        }.getType(), new MapTypeAdapter())
                        .create()
                        .fromJson(response, new TypeToken<Map<String, Object>>() {
                        }.getType());

                int code = Integer.valueOf(responseMap.get("code").toString());
                // Upload success is code 801, not 200, so a 200 reply goes to onFailed.
                if(code == 801){
                    requestListener.onSuccess(responseMap);
                }else if (code == 401 || code == 402){
                    // Login expiry is still detected through 401 and 402.
                    requestListener.needLogin();
                }else{
                    String msg = (String)responseMap.get("msg");
                    if(!StringUtil.isEmpty(msg)){
                        requestListener.onFailed(msg);
                    }else{
                        requestListener.onFailed("网络连接错误");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(XRequestTag, "网络错误 " + ex.toString());
                requestListener.onFailed("网络连接错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 上传照片
     */
    public static void requestOTCUploadImg(final String url, final String imgPath, SortedMap<String ,String >sortedMap,
                                        final XRequestListener requestListener){
        // Same upload as requestUploadImg, but the result is judged by the state field rather than
        // code, so needLogin is never called.
        RequestParams params = RequestUtil.getRquestParams(url, sortedMap);
        File file = new File(imgPath);
        params.addBodyParameter("file",file,"image/jpeg");

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String response) {
                Log.e(XRequestTag, "网络请求成功 " + response);
                Map<String, Object> responseMap = new GsonBuilder()
                        .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                        }.getType(), new MapTypeAdapter())
                        .create()
                        .fromJson(response, new TypeToken<Map<String, Object>>() {
                        }.getType());

               // Success here means state equals "SUCCESS". Any other state goes to onFailed
               // with the fixed network error text.
               String state = DataUtil.getDataValue(responseMap,"state");
               if(state.equals("SUCCESS")){
                   requestListener.onSuccess(responseMap);
               }else{
                   // Any state other than "SUCCESS" drops the server's text and reports the fixed
                   // message.
                   requestListener.onFailed("网络连接错误");
               }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(XRequestTag, "网络错误 " + ex.toString());
                requestListener.onFailed("网络连接错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
