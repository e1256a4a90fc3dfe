/*
 * Receives AppLovin MAX rewarded-ad events for one RewardedAdManager and turns each into debug
 * logs, role-manager callbacks, tracking events and Session ad-unit reports. It shares the
 * manager's activity, placement, retryCount and rewardedAd. A successful load resets the counter.
 * A load failure raises the counter and schedules a delayed reload. Hidden, display-failure and
 * reward events reload at once, so another ad is being fetched right after the previous one is
 * used up or fails to show.
 */
package ads;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.hy.sdk.track.EventTrackManager;

import app.SdkCore;
import core.SdkHolder;
import core.Session;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class RewardedAdListener implements MaxRewardedAdListener {
    /**
     * The owning manager. Every callback reads its activity and placement and calls loadAd on its
     * rewardedAd, and the load callbacks write its retryCount, so showAd and this listener see the
     * same state.
     */
    public final RewardedAdManager manager;

    public RewardedAdListener(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        SdkHolder.state.logDebug("广告 onAdLoaded");
        //Let`s reset retryAttempt to 0 after successful load.
        this.manager.retryCount = 0;
        SdkCore.getInstance().roleManager.sendCallback(8, "广告onAdLoaded");
        //SDK event track
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ad_life_cycle", "onAdLoaded");
        EventTrackManager.innerTrackEvent(this.manager.activity, "load_ad_suc", paramsMap);
        // The report carries manager.placement, which starts as an empty string in the manager.
        Session.state.reportAdUnit(this.manager.activity, "AD_LOAD", this.manager.placement);
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Rewarded ad failed to load
        // We recommend retrying loading an ad using an exponentially higher delay for every failed attempt.
        SdkCore.getInstance().roleManager.sendCallback(-8, "广告 onAdLoadFailed " + error.toString());

        //SDK event track
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ad_life_cycle", "onAdLoadFailed");
        paramsMap.put("error_message", error.toString());
        EventTrackManager.innerTrackEvent(this.manager.activity, "load_ad_fail", paramsMap);
        Session.state.reportAdUnit(this.manager.activity, "AD_LOAD_FAIL", this.manager.placement);

        SdkHolder.state.logDebug("广告 onAdLoadFailed " + error.toString());

        // Increment retry attempt; the delay doubles each time, capped at 64 seconds
        int retryAttempt = ++this.manager.retryCount;
        // Worked values: attempt 1 gives 2^1 = 2 s = 2000 ms, attempt 3 gives 8000 ms, and attempt
        // 6 or any later attempt is clamped to exponent 6, giving 64000 ms. The powers of two are
        // exact doubles, so the cast to long loses nothing.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // A no-argument Handler binds to the Looper of the thread running this callback, so the
        // reload runs there after the delay. Each further failure schedules another reload with a
        // longer wait until onAdLoaded resets the count.
        new Handler().postDelayed(() -> this.manager.rewardedAd.loadAd(), delayMillis);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        SdkHolder.state.logDebug("广告 onAdDisplayed");
        // Display only produces a Session report, with no role-manager callback or tracking event,
        // unlike the load callbacks.
        Session.state.reportAdUnit(this.manager.activity, "AD_SHOW", this.manager.placement);
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Rewarded ad is hidden. Pre-load the next ad
        SdkHolder.state.logDebug("广告 onAdHidden");
        // Reloading as soon as the ad closes lets the next showAd find a ready ad. No delay is
        // used and retryCount is left unchanged.
        this.manager.rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        SdkHolder.state.logDebug("广告 onAdClicked");
        Session.state.reportAdUnit(this.manager.activity, "AD_CLICK", this.manager.placement);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Rewarded ad failed to display. AppLovin recommends that you load the next ad.
        SdkCore.getInstance().roleManager.sendCallback(-9, "广告 onAdDisplayFailed " + error.toString());

        //SDK event track
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ad_life_cycle", "onAdDisplayFailed");
        paramsMap.put("error_message", error.toString());
        EventTrackManager.innerTrackEvent(this.manager.activity, "show_ad_fail", paramsMap);
        Session.state.reportAdUnit(this.manager.activity, "AD_SHOW_FAIL", this.manager.placement);

        SdkHolder.state.logDebug("广告 onAdDisplayFailed " + error.toString());
        // Unlike a load failure, a display failure reloads immediately without backoff.
        this.manager.rewardedAd.loadAd();
    }

    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
        // Rewarded ad was displayed and user should receive the reward
        SdkHolder.state.logDebug("广告观看完毕 发放奖励 Rewarded user: Amount:" +  maxReward.getAmount() + " Label:" + maxReward.getLabel());
        //SDK event track
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ad_life_cycle", "onUserRewarded");
        // The same map is serialized to JSON for callback code 9 and then reused as tracking
        // parameters, so both receive identical amount and label keys.
        paramsMap.put("amount", maxReward.getAmount());
        paramsMap.put("label", maxReward.getLabel());
        SdkCore.getInstance().roleManager.sendCallback(9, new JSONObject(paramsMap).toString());
        EventTrackManager.innerTrackEvent(this.manager.activity, "show_ad_suc", paramsMap);
        // The next ad starts loading before the completion report is sent.
        this.manager.rewardedAd.loadAd();
        Session.state.reportAdUnit(this.manager.activity, "AD_COMPLETE", this.manager.placement);
    }
}
