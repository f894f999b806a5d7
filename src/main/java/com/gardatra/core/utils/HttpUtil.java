/*
 * Built per activity: construct it with the activity, set the callback, then call postFile. The
 * request runs on OkHttp's background threads, and deliver moves each outcome onto the activity's
 * UI thread before the callback sees it. All instances share one static client.
 */
package com.gardatra.core.utils;

import android.app.Activity;

import com.gardatra.core.net.rxEasyHttp.UserInfoManger;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file (an image picked by the user) as a multipart form, with the login token, and hands the
 * answer to the callback on the activity's thread: type 1 with the answer's text, or type 0 with the
 * failure's message.
 */
public class HttpUtil {

    /**
     * type is 1 only for a 2xx status, with the body text; it is 0 for a transport failure or any
     * other status. result may be null when there is no body or no exception message.
     */
    public interface OnRequestCallBack {
        void onCall(int type, String result);
    }

    /**
     * One client for every instance, so OkHttp's connection pool and threads are reused across
     * uploads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Activity activity;
    /**
     * Read when the result reaches the UI thread, not when the call starts, so whatever callback
     * is set at delivery time hears the answer; when it is null, the answer is dropped.
     */
    private OnRequestCallBack callBack;

    public HttpUtil(Activity activity) {
        this.activity = activity;
    }

    public HttpUtil setOnRequestCallBack(OnRequestCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /** Posts the file (part "file") and the params to host + path. */
    public void postFile(String host, String path, Map<String, String> params, String filePath) {
        File file = new File(filePath);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(host + path).post(body.build());
        String token = UserInfoManger.Companion.getInstance().getToken();
        // Without a token the upload is still sent, only with no token header.
        if (token != null && !token.isEmpty()) {
            request.addHeader("token", token);
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body here on the background thread, before the hop
                // to the UI thread.
                String text = response.body() != null ? response.body().string() : null;
                deliver(response.isSuccessful() ? 1 : 0, text);
            }
        });
    }

    private void deliver(final int type, final String result) {
        // runOnUiThread runs the callback at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onCall(type, result);
                }
            }
        });
    }
}
