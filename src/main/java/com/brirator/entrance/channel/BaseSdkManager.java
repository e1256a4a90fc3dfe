/*
 * Default channel behaviour: each request is posted on the SDK bus as an event rather than called
 * directly, so it does nothing until a channel's managers have subscribed, which subclasses
 * arrange in moduleInit. loginResult is the one path back here, turning an account result into
 * SdkListener calls and recording the uid.
 */
package com.brirator.entrance.channel;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.brirator.core.constant.ApkFunctionSwitch;
import com.brirator.core.constant.EventType;
import com.brirator.core.event.AdsEventsEvent;
import com.brirator.core.event.SdkEvent;
import com.brirator.core.event.SdkEventManager;
import com.brirator.core.event.SplashEvent;
import com.brirator.entrance.listener.SdkListener;
import com.brirator.http.ErrorReportHttp;
import com.brirator.task.init.bean.ReqInitEvent;
import com.brirator.task.login.bean.AccountStatusCode;
import com.brirator.task.login.bean.SdkAccountEvent;
import com.brirator.task.login.bean.SdkAccountResultEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns LySDKManager's calls into bus requests; the channel's own managers answer them. A channel
 * subclass starts its managers in moduleInit and says which account buttons it offers.
 */
public abstract class BaseSdkManager {

    /**
     * Called once, when LySDKManager is created.
     */
    public void moduleInit() {
    }

    /**
     * Does nothing unless a channel overrides it.
     */
    public void setGameActivity(Activity gameActivity) {
    }

    /**
     * By default a channel offers no account switch, logout or settings button.
     */
    public ApkFunctionSwitch getApkFunctionSwitch() {
        return new ApkFunctionSwitch(false, false, false);
    }

    public void showSplash(Activity activity, ViewGroup container) {
        // Only posts; whether a splash shows depends on a subscriber for SplashEvent.
        SdkEventManager.postEvent(new SplashEvent(activity, container));
    }

    /**
     * The splash has played: the SDK init request follows.
     */
    public void closeSplash() {
        // Chaining here makes the init request wait for the splash to end.
        initRequest();
    }

    public void initRequest() {
        SdkEventManager.postEvent(new ReqInitEvent());
    }

    public void loginRequest(Activity activity) {
        SdkAccountEvent sdkAccountEvent = new SdkAccountEvent(EventType.LOGIN_REQ);
        // The caller's activity travels on the event to the login handler.
        sdkAccountEvent.currentActivity = activity;
        SdkEventManager.postEvent(sdkAccountEvent);
    }

    public void loginResult(SdkAccountResultEvent event, SdkListener sdkListener) {
        // Only the SUCCESS code counts as a login; any other code goes to onLoginFail with the
        // result's code and message.
        if (event.getRes().getCode() == AccountStatusCode.SUCCESS.getCode()) {
            // The uid is recorded for error reports even when no listener is set.
            ErrorReportHttp.setPlatformUID(event.getPlatformUId());
            if (sdkListener != null) {
                Log.v("LyLog", "BaseSdkManager.sdkListener.onLoginSuccess()");
                sdkListener.onLoginSuccess(event.getPlatformUId(), event.getAuthToken());
            }
        } else if (sdkListener != null) {
            Log.v("LyLog", "BaseSdkManager.sdkListener.onLoginFail()");
            sdkListener.onLoginFail(event.getRes().getCode(), event.getRes().getMsg());
        }
    }

    /**
     * The SDK's own (sensors) data event.
     */
    public void sdkTrackEvent(String eventId, String eventName, Map<String, String> properties) {
        SdkEventManager.postEvent(new SdkEvent(eventId, eventName, properties));
    }

    /**
     * The event id is the name the channel maps (AdjustEventBuild), so it goes out as the event
     * name. A missing map becomes an empty one, since AdjustEventBuild reads it for known names.
     */
    public void allTrackEvent(String eventId, String eventName, Map<String, String> properties) {
        // eventName is dropped: allTrackEvent("purchase", "Purchase", null) posts
        // AdsEventsEvent("purchase", {}) with a new empty map.
        SdkEventManager.postEvent(new AdsEventsEvent(eventId, properties == null ? new HashMap<String, String>() : properties));
    }
}
