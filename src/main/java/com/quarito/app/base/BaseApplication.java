package com.quarito.app.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * The app's Application (the manifest names it). Over the core module's one it holds what the Q
 * screens read: the Volley queue, the app status the base activities check, the stored login
 * session and the patch path.
 */
public class BaseApplication extends com.gardatra.core.BaseApplication {

    /** -1 until SplashActivity has run: a screen that finds -1 was restored after the process died. */
    public static int mAppStatus = -1;
    public static SpManager spManager;
    public static String APATCH_PATH;
    private static RequestQueue queues;

    public static RequestQueue getHttpQueues() {
        return queues;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        queues = Volley.newRequestQueue(getApplicationContext());
        spManager = new SpManager(getApplicationContext());
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** The stored user session: one JSON string per key. */
    public static class SpManager {
        private final SharedPreferences sp;

        SpManager(Context context) {
            sp = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        }

        public void saveUserData(String key, String json) {
            sp.edit().putString(key, json).apply();
        }

        public String getUserData(String key) {
            return sp.getString(key, "");
        }

        public void clearUserData(String key) {
            sp.edit().remove(key).apply();
        }
    }
}
