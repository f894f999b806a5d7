package com.quarito.app.util;

import com.quarito.app.rlfr.UserInfoModel;

import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.SortedMap;

/**
 * Requests made with xUtils, and plain fetches.
 */
public class RequestUtil {

    /**
     * A signed request: the parameters go in the query string of the path (into its "%s", or
     * after a "?" when the path has none), and the user's access key and the signature of the
     * parameters go in the "accessKey" and "sign" headers, as with CookieJsonRequest.
     */
    public static RequestParams getRquestParams(String path, SortedMap<String, String> params) {
        String query = NUtil.getParams(params);
        String url;
        if (path.contains("%s")) {
            url = String.format(path, query);
        } else {
            url = query.isEmpty() ? path : path + "?" + query;
        }
        UserInfoModel user = UserInfoModel.getInstance();
        RequestParams requestParams = new RequestParams(NetUtil.getUrl(url));
        requestParams.addHeader("accessKey", user.getAccessKey());
        requestParams.addHeader("sign", SignUtil.signkey(user.getAccessKey(), user.getSecretKey(), params, "MD5"));
        return requestParams;
    }

    /**
     * The body of a GET of the url, read as UTF-8 text. Blocks, so it must run off the main
     * thread.
     */
    public static String getJsonData(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
