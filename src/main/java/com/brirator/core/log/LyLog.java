/*
 * Static wrappers over android.util.Log at verbose, debug and error level, all under one tag so
 * the SDK's lines can be filtered together.
 */
package com.brirator.core.log;

import android.util.Log;

/**
 * The SDK's log, under the tag "LyLog".
 */
public class LyLog {
    private static final String TAG = "LyLog";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
