/*
 * Enumerates four request kinds: GET, POST, POST_RAW and UPLOAD.
 */
package com.gardatra.core.net;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    UPLOAD
}
