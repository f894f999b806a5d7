// Stand-in for the unserved ShareSDK (cn.sharesdk), which cannot be had here: third-party sign-in is not available.
package cn.sharesdk.framework;

import android.content.Context;

/** The SDK's entry: set-up and platform look-up. No platform can sign in or share here. */
public final class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
