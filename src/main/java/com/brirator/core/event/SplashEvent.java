/*
 * Carries the activity and container view for a splash request from BaseSdkManager.showSplash;
 * both are set by the constructor and only read afterwards.
 */
package com.brirator.core.event;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Asks the channel to show its splash in the game's container.
 */
public class SplashEvent {
    private Activity activity;
    private ViewGroup viewGroup;

    public SplashEvent(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.viewGroup = viewGroup;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }
}
