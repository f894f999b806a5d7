// Stand-in for the unserved ShareSDK (cn.sharesdk), which cannot be had here: third-party sign-in is not available.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** A platform's stored account; empty, as nobody can sign in. */
public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getToken() {
        return values.get("token");
    }

    public String get(String key) {
        return values.get(key);
    }

    void clear() {
        values.clear();
    }
}
