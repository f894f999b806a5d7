/*
 * Stand-in for RxEasyHttp's HttpHeaders (com.zhouyou:rxeasyhttp is served by no registry): the headers
 * that EasyHttp.addCommonHeaders puts on every request.
 */
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
