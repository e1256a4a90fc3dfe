/*
 * Forwards the Android Application callbacks (base-context attach, creation, configuration change,
 * low memory and trim memory) and every Activity lifecycle callback of the app to one
 * SdkApplicationEntity owned by this application. Application-level overrides run the base class
 * first and then delegate; Activity callbacks reach the entity only because onCreate registers
 * this object as the listener.
 */
package com.brirator.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.hy.sdk.HYSdkApplication;
import com.brirator.app.base.SdkApplicationEntity;

/************************************************************************************************************************
 * @packageName com.brirator.channel
 * @note: 将Application生命周期和Activity生命周期回调转发给SdkApplicationEntity
 ***********************************************************************************************************************/
public class GameApplication extends HYSdkApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Created at construction, so it already exists when Android calls attachBaseContext, which
     * happens before onCreate.
     */
    private SdkApplicationEntity applicationEntity = new SdkApplicationEntity();

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration none of the onActivity methods below would ever be invoked.
        registerActivityLifecycleCallbacks(this);
        applicationEntity.onCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The entity receives the raw base context rather than this application, unlike onCreate
        // and onConfigurationChanged, which pass this.
        applicationEntity.attachBaseContext(base);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activity callbacks have no base implementation to call, so they only delegate.
        applicationEntity.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationEntity.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        applicationEntity.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        applicationEntity.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        applicationEntity.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        applicationEntity.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        applicationEntity.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        applicationEntity.onActivityDestroyed(activity);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationEntity.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationEntity.onTrimMemory(level);
    }
}
