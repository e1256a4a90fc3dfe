/*
 * Process-wide singleton that holds billing state, the role manager, the rewarded-ad manager and
 * the game's callback, created lazily under the class lock.
 */
package app;

import com.hy.sdk.HYSdkCallBack;

import ads.RewardedAdManager;
import core.ResultCallback;

public final class SdkCore {
    /**
     * Public and mutable; getInstance creates a new instance only while this is null.
     */
    public static SdkCore instance;

    public final BillingState billingState = new BillingState();

    public HYSdkCallBack callback;

    public ResultCallback platformLoginHandler;

    public final RoleInfoManager roleManager = new RoleInfoManager();

    public final RewardedAdManager adManager = new RewardedAdManager();

    public static synchronized SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }
}
