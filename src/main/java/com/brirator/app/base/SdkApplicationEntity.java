/*
 * Bridges the application class to the SDK event bus. onCreate stores the application context,
 * builds LySDKManager, then posts onApplicationCreate. Each activity callback updates
 * ContextUtil's current and game activity and goes through post, which drops events from any
 * activity other than the game activity. Order matters: onActivityCreated must choose the game
 * activity before posting, or the first create event would be filtered out.
 */
package com.brirator.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brirator.core.constant.LifecycleEventType;
import com.brirator.core.event.LifecycleEvent;
import com.brirator.core.event.SdkEventManager;
import com.brirator.core.util.ContextUtil;
import com.brirator.entrance.LySDKManager;

/************************************************************************************************************************
 * Receives GameApplication's calls: sets up ContextUtil, makes sure the channel module exists and
 * posts the application and game-activity lifecycle as LifecycleEvents.
 * The game activity is the first activity created while no live one is known; the SDK's own
 * pages, opened over it, are not forwarded.
 ***********************************************************************************************************************/
public class SdkApplicationEntity {

    public void attachBaseContext(Context base) {
        // Nothing of the SDK runs before onCreate.
    }

    public void onCreate(Application application) {
        // Set first so that anything LySDKManager starts below can already read the application
        // context.
        ContextUtil.setApplicationContext(application);
        // Creating LySDKManager runs the channel's moduleInit, so its managers are on the bus
        // before the first lifecycle event.
        LySDKManager.getInstance();
        post(LifecycleEventType.onApplicationCreate, null, null);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        // No channel handles configuration changes.
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every created activity, SDK pages included, becomes the current one, even though only
        // the game activity's events go on.
        ContextUtil.setCurrentActivity(activity);
        Activity gameActivity = ContextUtil.getGameActivity();
        // A finishing or destroyed game activity is replaced, so one recreated after the old one
        // was destroyed is recognised again. While the old one is alive, later activities never
        // take its place.
        if (gameActivity == null || gameActivity.isFinishing() || gameActivity.isDestroyed()) {
            ContextUtil.setGameActivity(activity);
        }
        post(LifecycleEventType.onGameActivityCreate, activity, savedInstanceState);
    }

    public void onActivityStarted(Activity activity) {
        post(LifecycleEventType.onGameActivityStart, activity, null);
    }

    public void onActivityResumed(Activity activity) {
        // Resuming makes the activity current again, so after an SDK page closes the game activity
        // is current once more.
        ContextUtil.setCurrentActivity(activity);
        post(LifecycleEventType.onGameActivityResume, activity, null);
    }

    public void onActivityPaused(Activity activity) {
        post(LifecycleEventType.onGameActivityPause, activity, null);
    }

    public void onActivityStopped(Activity activity) {
        post(LifecycleEventType.onGameActivityStop, activity, null);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // No channel handles saved state.
    }

    public void onActivityDestroyed(Activity activity) {
        post(LifecycleEventType.onGameActivityDestroy, activity, null);
    }

    public void onLowMemory() {
        // No channel handles low memory.
    }

    public void onTrimMemory(int level) {
        // No channel handles memory trimming.
    }

    /**
     * Activity events are posted for the game activity only.
     */
    private void post(LifecycleEventType type, Activity activity, Bundle savedInstanceState) {
        // Application events pass a null activity and always go through. For example,
        // onActivityStarted for an SDK page returns here with nothing posted.
        if (activity != null && activity != ContextUtil.getGameActivity()) {
            return;
        }
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(type)
                .activity(activity)
                .savedIntstanceState(savedInstanceState)
                .build());
    }
}
