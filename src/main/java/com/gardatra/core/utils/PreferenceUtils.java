/*
 * Static access to one SharedPreferences file: init must run before any getter or commit, since
 * preferences is null until then, and calling it again with another name switches the store. Each
 * commit writes synchronously and blocks the calling thread until the file is written.
 */
package com.gardatra.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences store (opened by init) for the lock settings.
 */
public class PreferenceUtils {

    private static SharedPreferences preferences;

    public static void init(Context context, String name) {
        // The application context keeps the store from holding on to a passed activity.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }


    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
