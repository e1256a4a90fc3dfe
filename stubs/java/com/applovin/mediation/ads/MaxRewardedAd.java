// Stand-in for AppLovin MAX (com.applovin.mediation.ads): one rewarded ad per unit id. Loading
// succeeds for a non-empty unit id once the SDK is initialized; showing displays, rewards and
// hides at once. Callbacks run on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public final class MaxRewardedAd {
    private static final int ERROR_INVALID_AD_UNIT = -1;
    private static final int ERROR_SDK_NOT_INITIALIZED = -2;
    private static final int ERROR_AD_NOT_READY = -3;

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private final Context context;
    private MaxRewardedAdListener listener;
    private volatile boolean ready;

    private MaxRewardedAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        String key = adUnitId == null ? "" : adUnitId;
        return instances.computeIfAbsent(key, k -> new MaxRewardedAd(k, context));
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> {
            MaxRewardedAdListener l = listener;
            if (adUnitId.isEmpty()) {
                ready = false;
                if (l != null) l.onAdLoadFailed(adUnitId, new MaxError(ERROR_INVALID_AD_UNIT, "Ad unit id is empty"));
            } else if (!AppLovinSdk.getInstance(context).isInitialized()) {
                ready = false;
                if (l != null) l.onAdLoadFailed(adUnitId, new MaxError(ERROR_SDK_NOT_INITIALIZED, "SDK is not initialized"));
            } else {
                ready = true;
                if (l != null) l.onAdLoaded(new MaxAd());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        MaxAd ad = new MaxAd();
        if (!ready) {
            post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError(ERROR_AD_NOT_READY, "Ad is not ready"));
            });
            return;
        }
        ready = false;
        // onAdClicked is never called by this stub, and no ad content is shown to the activity,
        // unlike AppLovin MAX.
        post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
        });
        post(() -> {
            // The reward is always amount 1 with the label reward here, while AppLovin MAX passes
            // the reward set up for the ad unit.
            if (listener != null) listener.onUserRewarded(ad, new MaxReward(1, "reward"));
        });
        post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
