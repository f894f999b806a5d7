/*
 * Stand-in for RxEasyHttp's CacheMode (com.zhouyou:rxeasyhttp is served by no registry). The app uses
 * only NO_CACHE: every request goes to the network and nothing is stored.
 */
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE
}
