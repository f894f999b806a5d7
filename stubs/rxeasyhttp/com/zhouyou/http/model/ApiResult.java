/*
 * Stand-in for RxEasyHttp's ApiResult (com.zhouyou:rxeasyhttp is served by no registry): the JSON
 * envelope {code, msg, data} of every V answer, filled by Gson.
 */
package com.zhouyou.http.model;

public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResult{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
