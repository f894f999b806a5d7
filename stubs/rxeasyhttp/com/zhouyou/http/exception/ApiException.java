/*
 * Stand-in for RxEasyHttp's ApiException (com.zhouyou:rxeasyhttp is served by no registry): a failed
 * request as a code and a message. An HTTP error keeps its status code; network, timeout, host and
 * parse failures get codes of their own and a message naming the cause.
 */
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ApiException extends Exception {
    private static final int UNKNOWN = 1000;
    private static final int PARSE_ERROR = 1001;
    private static final int NETWORK_ERROR = 1002;
    private static final int TIMEOUT_ERROR = 1006;

    private final int code;

    public ApiException(Throwable throwable, int code, String message) {
        super(message, throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The ApiException that stands for a failure of the request stream. */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(e, ((HttpException) e).code(), "网络错误 " + ((HttpException) e).code());
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, PARSE_ERROR, "解析错误");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, TIMEOUT_ERROR, "网络连接超时");
        }
        if (e instanceof ConnectException) {
            return new ApiException(e, NETWORK_ERROR, "连接失败");
        }
        if (e instanceof UnknownHostException) {
            return new ApiException(e, NETWORK_ERROR, "无法解析该域名");
        }
        return new ApiException(e, UNKNOWN, e.getMessage() != null ? e.getMessage() : "未知错误");
    }
}
