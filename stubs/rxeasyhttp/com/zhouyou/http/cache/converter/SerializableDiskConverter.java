/*
 * Stand-in for RxEasyHttp's SerializableDiskConverter (com.zhouyou:rxeasyhttp is served by no registry):
 * the converter a disk cache would store entries with. The app runs with CacheMode.NO_CACHE, so
 * nothing is ever written through it; it only names the setting.
 */
package com.zhouyou.http.cache.converter;

public class SerializableDiskConverter {
}
