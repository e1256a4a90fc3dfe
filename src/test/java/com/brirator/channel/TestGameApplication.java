/*
 * Subclasses GameApplication only to write an ANDROID_ID into the emulated device's secure
 * settings before the application attaches.
 */
package com.brirator.channel;

import android.content.Context;
import android.provider.Settings;

/**
 * Robolectric starts this in place of GameApplication (its "Test" naming rule). It gives the
 * emulated device the ANDROID_ID that every real device has and Robolectric leaves unset, then
 * starts the application unchanged.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void attachBaseContext(Context base) {
        // Written before super.attachBaseContext so the ID exists before any of GameApplication's
        // own start-up runs.
        Settings.Secure.putString(base.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c1d9e7a4036");
        super.attachBaseContext(base);
    }
}
