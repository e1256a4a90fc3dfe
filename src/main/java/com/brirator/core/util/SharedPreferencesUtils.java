/*
 * Static access to one private preferences file through ContextUtil's application context, which
 * must be set before any call. Writes use apply: the in-memory value changes at once and the disk
 * write is queued, so a read right after a write sees it.
 */
package com.brirator.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "brirator_sdk";

    private static SharedPreferences getPreferences() {
        return ContextUtil.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * "" when nothing is stored.
     */
    public static String getString(String key) {
        // A stored empty string and a missing key both read as "".
        return getPreferences().getString(key, "");
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
