/*
 * Stores and reads single values in one private preferences file shared by the whole app. setParam
 * picks the typed put by the runtime class of the value, and getParam picks the typed get by the
 * class of the default, so a key must be read with a default of the same type it was written with.
 */
package com.quarito.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept between runs (language choice, gesture lock, remembered login, recent markets).
 * Values are read back in the type of the given default.
 */
public class SpfHelper {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything that is not an Integer, Boolean, Long or Float, such as a Double, is stored
            // as its toString text; null stores null.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so
        // reads in this process see the new value immediately.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void clearData(Context context) {
        // Removes every key in the shared file, not just the keys of one feature.
        prefs(context).edit().clear().apply();
    }
}
