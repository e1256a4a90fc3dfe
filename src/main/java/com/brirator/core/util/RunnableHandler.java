/*
 * Static helper over one Handler bound to the main looper.
 */
package com.brirator.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class RunnableHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when already on the main thread, otherwise posts.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Running inline on the main thread keeps the call synchronous; from any other thread it
        // is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Always queued, even when called from the main thread.
        handler.postDelayed(runnable, delayMillis);
    }
}
