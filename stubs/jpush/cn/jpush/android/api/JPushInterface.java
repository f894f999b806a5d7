// Stand-in for the unserved JPush client SDK (cn.jpush.android.api), which cannot be had here: push is not available.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/** Push registration; there is no push service, so alias and tags are only logged. */
public final class JPushInterface {
    private static final String TAG = "JPush";

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "push not available: alias " + alias + " (" + sequence + ") not set");
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "push not available: tags " + tags + " (" + sequence + ") not set");
    }
}
