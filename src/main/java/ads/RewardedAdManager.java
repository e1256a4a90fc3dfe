/*
 * Drives an AppLovin MAX rewarded ad for one activity. initSdk starts the AppLovin SDK with a
 * cached key. onSdkInitialized then marks the manager initialized. showAd either posts the show to
 * the role manager's main handler or reports a failure with callback code -9. The listener built
 * in the constructor shares this object's public fields, so the order must be initSdk, then the
 * initialize callback, before showAd can show anything.
 */
package ads;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.hy.sdk.track.EventTrackManager;

import app.RoleInfoManager;
import app.SdkCore;
import app.auth.StringCache;
import core.SdkHolder;
import core.Session;

import java.util.HashMap;

public final class RewardedAdManager {
    public Activity activity;
    public MaxRewardedAd rewardedAd;
    /**
     * Count of consecutive load failures. The listener raises it on each failure, uses it as the
     * backoff exponent, and resets it to 0 on a successful load.
     */
    public int retryCount;
    public String placement = "";
    /**
     * Becomes true only in onSdkInitialized. While false, showAd answers with code -9 and returns.
     */
    public boolean initialized = false;
    /**
     * Created once, with this instance, so all callbacks act on this manager's fields.
     */
    public final RewardedAdListener listener;

    public RewardedAdManager() {
        this.listener = new RewardedAdListener(this);
    }

    public void initSdk(final Activity _activity) {
        if (_activity == null) {
            return;
        }

        // The activity is stored before the key check, so the tracking in showAd and
        // onSdkInitialized has an activity even when initialization is skipped.
        this.activity = _activity;
        // A null or empty cached key returns early. The initialize callback then never runs,
        // initialized stays false, and every later showAd replies -9.
        if (StringCache.getCached("max_ad_key") == null || StringCache.getCached("max_ad_key").isEmpty()) {
            SdkHolder.state.logDebug("max ad key is null, skip initiation");
            return;
        }
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(
                        StringCache.getCached("max_ad_key"), _activity) // SDK Key string from AppLovin dashboard.
                .setMediationProvider("max")
                .build();

        // onSdkInitialized is passed as the completion callback, so initialized flips only once
        // AppLovin reports that initialization has finished.
        AppLovinSdk.getInstance(_activity).initialize(initConfig, this::onSdkInitialized);
    }

    public void showAd(final Activity _activity) {
        if (!this.initialized) {
            SdkHolder.state.logDebug("max ad is not initiated successfully, skip loading ad");
            SdkHolder.state.logDebug("广告未准备好");
            SdkCore.getInstance().roleManager.sendCallback(-9, "广告未准备好");
            return;
        }

        // rewardedAd is set by loadAd; before any load the ad counts as not ready.
        if (this.rewardedAd != null && this.rewardedAd.isReady()) {
            RoleInfoManager roleManager = SdkCore.getInstance().roleManager;
            // 展示MAX广告
            Runnable showTask = () -> this.rewardedAd.showAd(_activity);
            // Post to the main thread handler if one is available
            Handler mainHandler = roleManager.mainHandler;
            // Without a main handler the ad is neither shown nor reported to the caller; only a
            // debug line is written.
            if (mainHandler == null) {
                SdkHolder.state.logDebug("mai handler is null");
            } else {
                mainHandler.post(showTask);
            }
        } else {
            SdkHolder.state.logDebug("广告未准备好");
            SdkCore.getInstance().roleManager.sendCallback(-9, "广告未准备好");
            //SDK event track
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("ad_life_cycle", "showAd");
            paramsMap.put("error_message", "rewardedAd is not ready");
            // Tracking uses the activity stored by initSdk, not the one passed to showAd.
            EventTrackManager.innerTrackEvent(this.activity, "show_ad_fail", paramsMap);
            Session.state.reportAdUnit(this.activity, "AD_SHOW_FAIL", this.placement);
        }
    }

    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        // AppLovin SDK is initialized
        this.initialized = true;
        SdkHolder.state.logDebug("Start loading ads");
        SdkHolder.state.logDebug(configuration.toString());
        SdkCore.getInstance().roleManager.sendCallback(7, "Start loading ads suc");
        //SDK event track
        EventTrackManager.innerTrackEvent(this.activity, "init_ad_suc", null);
    }

}
