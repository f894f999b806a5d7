// Stand-in for the unserved ShareSDK (cn.sharesdk), which cannot be had here: third-party sign-in is not available.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a platform action (such as fetching the user) ended. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
