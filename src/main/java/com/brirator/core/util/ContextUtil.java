/*
 * Static holder written by setters and read across the SDK; the activities are weak references, so
 * their getters give null once the activity is collected. getApplicationContext is null until
 * setApplicationContext runs, and exitGame needs the game activity to close its screens before
 * ending the process.
 */
package com.brirator.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.lang.ref.WeakReference;

/**
 * The application context, the game's activity and the activity on top, kept up to date by
 * SdkApplicationEntity (and LySDKManager.setGameActivity). Activities are held weakly.
 */
public class ContextUtil {
    private static Context applicationContext;
    /**
     * Starts as an empty reference so get() returns null, not a NullPointerException, before any
     * setter runs.
     */
    private static WeakReference<Activity> gameActivity = new WeakReference<>(null);
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        // The application context is stored in preference, so this static holds no activity when
        // one is passed; the given context is the fallback.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Activity getGameActivity() {
        return gameActivity.get();
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = new WeakReference<>(activity);
    }

    /**
     * The activity created or resumed last; the game's activity when none is known.
     */
    public static Activity getCurrentActivity() {
        Activity activity = currentActivity.get();
        return activity != null ? activity : gameActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Closes the game's activities and ends the process.
     */
    public static void exitGame() {
        Activity activity = getGameActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
