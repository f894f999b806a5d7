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
     * after a "?" when the path has none), followed by the signature of the parameters and the
     * user's access key as "sign" and "accessKey", as CookieJsonRequest sends them. The callers
     * encode the values that need it (NUtil.encryptPar); what no URL can carry is encoded here.
     */
    public static RequestParams getRquestParams(String path, SortedMap<String, String> params) {
        UserInfoModel user = UserInfoModel.getInstance();
        String sign = SignUtil.signkey(user.getAccessKey(), user.getSecretKey(), params, "MD5");
        String query = NUtil.getParams(params);
        query = (query.isEmpty() ? "" : query + "&") + "sign=" + sign
                + "&accessKey=" + NUtil.encryptPar(user.getAccessKey());
        String url = path.contains("%s") ? String.format(path, query) : path + "?" + query;
        return new RequestParams(NetUtil.getUrl(legal(url)));
    }

    /** The url with what a URL cannot carry as it is (spaces, non-ASCII text) percent-encoded, as a browser sends it. */
    private static String legal(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (b <= 0x20 || b == 0x7f || "\"<>\\^`{|}".indexOf(b) >= 0) sb.append(String.format("%%%02X", b & 0xff));
            else sb.append((char) b);
        }
        return sb.toString();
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
