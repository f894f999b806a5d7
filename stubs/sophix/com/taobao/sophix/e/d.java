// Stand-in for the unserved Sophix hot-fix SDK (com.taobao.sophix): the logger its ConnectConfig calls, written from those calls.
package com.taobao.sophix.e;

import android.util.Log;

import java.util.Arrays;

/** Logging for the SDK's classes: a message, or a message with key/value details. */
public final class d {
    private d() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg, Object... details) {
        Log.i(tag, details == null || details.length == 0 ? msg : msg + " " + Arrays.toString(details));
    }
}
