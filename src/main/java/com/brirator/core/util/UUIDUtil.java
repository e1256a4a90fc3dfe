/*
 * Makes a random id on the first call and stores it in the SDK preferences, then returns the
 * stored one.
 */
package com.brirator.core.util;

import android.text.TextUtils;

import java.util.UUID;

public class UUIDUtil {
    private static final String KEY_UUID = "ly_uuid";

    /**
     * A random id made on first use and kept in the SDK's preferences, so it stays the same until
     * the app's data is cleared.
     */
    public static String getUUID() {
        String uuid = SharedPreferencesUtils.getString(KEY_UUID);
        // Empty also covers a missing key, since getString then returns "".
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtils.setString(KEY_UUID, uuid);
        }
        return uuid;
    }
}
