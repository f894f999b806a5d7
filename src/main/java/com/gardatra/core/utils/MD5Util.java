package com.gardatra.core.utils;

/**
 * MD5 of the passwords the V screens send; the same digest as the Q screens' MD5Util.encrypt.
 */
public class MD5Util {

    public static String stringToMD5(String text) {
        return com.quarito.app.rlfr.login.MD5Util.encrypt(text);
    }
}
