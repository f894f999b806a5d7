// Stand-in for the unserved AppUpdate library (com.azhon.appupdate): the members the app calls.
package com.azhon.appupdate.utils;

import android.util.Log;

/** Debug logging. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
