/*
 * Singleton entry point the game calls for init, login, payment, rewarded ads, role data and
 * activity events. init runs doInit at most once: it stores the game callback in SdkCore, starts
 * the payment module, ads and tracking, then posts device and app parameters to the init endpoint.
 * login needs init first. It either re-sends that request when no token exists or goes on to
 * realLogin, which picks silent guest login or the login page. The static isLoginShowing flag
 * gates the login, account-center, webview and pay-type pages, and lastCallMillis throttles login
 * and pay together.
 */
package com.hy.sdk;

import app.BillingState;
import app.NoPayModuleToast;
import app.RoleInfoManager;
import app.SdkCore;
import app.login.LoginManager;
import app.login.LoginType;
import app.platform.PayService;
import ads.RewardedAdManager;
import core.DialogHolder;
import core.InitResponseCallback;
import core.ResultCallback;
import core.SdkApi;
import core.SdkHolder;
import core.SdkUtils;
import core.Session;
import dialog.PageType;
import http.HttpClient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.gson.Gson;
import com.hy.sdk.bean.HYPayInfo;
import com.hy.sdk.bean.HYRoleInfo;
import com.hy.sdk.track.EventTrackLogUtils;
import com.hy.sdk.track.EventTrackManager;
import com.hy.sdk.ui.wrapper.FragmentActivityWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class HYSdk {
    private static final HYSdk instance = new HYSdk();
    /**
     * Set just before a page is started and cleared only by resetLoginState. While it is true,
     * requests for the login, account-center, webview or pay-type page are dropped, and pay
     * returns without opening anything.
     */
    private static boolean isLoginShowing = false;
    /**
     * Shared by login (2000 ms window) and pay (1000 ms window), so a pay within a second of a
     * login is also skipped. Only calls that pass the check update it.
     */
    private long lastCallMillis;
    private boolean isDebug = false;
    private boolean isInit = false;
    boolean isSilentLogin = false;
    /**
     * True while the init request re-sent by login is in flight; login calls made then return
     * without logging in, and the request's callback clears it.
     */
    private boolean isSilentInit = false;
    private Activity mContext = null;

    private HYSdk() {
    }

    private void doInit(Activity owner, HYSdkCallBack back) {
        Log.e("HYSdk", "version:12");
        this.mContext = owner;
        if (this.isDebug) {
            SdkHolder.state.enableLog();
        }
        // Later results, such as the failed re-init in login, are reported through this stored
        // callback, so it must be set before login can run.
        SdkCore.getInstance().callback = back;
        BillingState billingState = SdkCore.getInstance().billingState;
        // A missing payment module is thrown into the local catch so it shares the failure path:
        // the stack trace is printed, a toast is posted on the main thread, and init carries on
        // with ads, tracking and the init request.
        try {
            PayService payService = billingState.billingClient;
            if (payService == null) {
                throw new IllegalAccessException("未配置支付模块，或者未正确初始化SDK");
            }
            payService.init();
        } catch (Exception e) {
            e.printStackTrace();
            RoleInfoManager roleManager = SdkCore.getInstance().roleManager;
            NoPayModuleToast toast = new NoPayModuleToast();
            Handler handler = roleManager.mainHandler;
            // mainHandler is created in HYSdkApplication.initializeSDK; if it is still null, the
            // toast is skipped and only a debug line is logged.
            if (handler == null) {
                SdkHolder.state.logDebug("mai handler is null");
            } else {
                handler.post(toast);
            }
        }
        SdkCore.getInstance().adManager.initSdk(owner);
        EventTrackLogUtils.getInstance().init(owner);
        EventTrackManager.innerTrackEvent(owner, "first_SdkLoginLoading", null);
        SdkApi api = Session.state;
        Activity context = this.mContext;
        // The init endpoint's success code 110 is passed to the game as 1; every other code
        // becomes -1.
        ResultCallback resultCallback = (code, msg) -> {
            if (code == 110) {
                back.callback(1, msg);
            } else {
                back.callback(-1, msg);
            }
        };
        // Maps are merged in the order common, device, app, so a key present in more than one map
        // keeps the value from the later map.
        HashMap params = new HashMap<>();
        SdkUtils utils = SdkHolder.state;
        params.putAll(utils.buildCommonParams(context));
        params.putAll(utils.buildDeviceParams(context));
        params.putAll(utils.buildAppParams(context));
        String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/AppSdk/init";
        HttpClient.getInstance().post(url, params, new InitResponseCallback(api, resultCallback));
    }

    public static HYSdk getInstance() {
        return instance;
    }

    /**
     * Only way to clear isLoginShowing; until it is called, showLogin, showAccountCenter,
     * showWebview and the pay-type path in pay do nothing.
     */
    public static void resetLoginState() {
        isLoginShowing = false;
    }

    public void applicationStart(Application application, String afKey) {
        Log.i("HYSdk", "applicationStart");
        EventTrackManager.initAppsFly(application, afKey);
    }

    public void changeAccount() {
        showAccountCenter();
    }

    /**
     * If the ad SDK has not finished initialising, -9 is sent through the role manager and nothing
     * loads. Otherwise the rewarded ad for this unit replaces the previous one, reuses the
     * manager's shared listener and starts loading.
     */
    public void loadAd(Activity context, String adUnitId) {
        RewardedAdManager adManager = SdkCore.getInstance().adManager;
        if (!adManager.initialized) {
            SdkUtils utils = SdkHolder.state;
            utils.logDebug("max ad is not initiated successfully, skip loading ad");
            utils.logDebug("广告未准备好");
            SdkCore.getInstance().roleManager.sendCallback(-9, "广告未准备好");
        } else {
            adManager.placement = adUnitId;
            adManager.rewardedAd = MaxRewardedAd.getInstance(adUnitId, context);
            adManager.rewardedAd.setListener(adManager.listener);
            adManager.rewardedAd.loadAd();
            EventTrackManager.innerTrackEvent(adManager.activity, "start_load_ad", null);
        }
    }

    /**
     * Throws before init. The throttle compares against lastCallMillis: with it at 10000, a call
     * at 11500 (gap 1500 < 2000) is skipped and leaves it unchanged, so a call at 12000 goes
     * through.
     */
    public void login() {
        Log.d("HYSdk", "login");
        if (!isInit) {
            throw new IllegalStateException("请先调用初始化接口");
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastCallMillis < 2000) {
            SdkHolder.state.logDebug("登陆过于频繁，跳过本次登陆");
            return;
        }
        // Updated before the isSilentInit check, so even a call that returns because a re-init is
        // pending restarts the 2000 ms window.
        this.lastCallMillis = currentTime;
        if (isSilentInit) {
            return;
        }
        // An empty initToken means the init request never produced a token. It is re-sent before
        // logging in, and the flag is cleared on either outcome.
        if (SdkHolder.state.initToken.isEmpty()) {
            isSilentInit = true;
            SdkApi api = Session.state;
            Context context = HYSdkApplication.getContext();
            // On success (110) login continues to realLogin; otherwise the game gets -2 through
            // the callback stored by doInit.
            ResultCallback resultCallback = (code, data) -> {
                isSilentInit = false;
                if (code == 110) {
                    realLogin();
                    Log.d("HYSdk", "try re login");
                } else {
                    SdkCore.getInstance().callback.callback(-2, "SDK initialized unsuccessfully");
                }
            };
            HashMap params = new HashMap<>();
            SdkUtils utils = SdkHolder.state;
            params.putAll(utils.buildCommonParams(context));
            params.putAll(utils.buildDeviceParams(context));
            params.putAll(utils.buildAppParams(context));
            String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/AppSdk/init";
            HttpClient.getInstance().post(url, params, new InitResponseCallback(api, resultCallback));
            return;
        }
        realLogin();
    }

    /**
     * Opening the login page is subject to isLoginShowing, so it is skipped while another SDK page
     * is marked open.
     */
    public void logout() {
        RoleInfoManager.logout();
        showLogin();
    }

    /**
     * Results with null data are ignored. Every other result goes to the Facebook provider;
     * request code 600 also goes to the Google provider and 601 to the Huawei provider.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            SdkHolder.state.logDebug("request code：" + requestCode);
            LoginManager loginManager = LoginManager.INSTANCE;
            loginManager.getProvider(LoginType.FACEBOOK).onActivityResult(requestCode, resultCode, data);
            if (requestCode == 600) {
                loginManager.getProvider(LoginType.GOOGLE).onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 601) {
                loginManager.getProvider(LoginType.HUAWEI).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed(Activity owner) {
    }

    public void onCreate(Activity owner, Bundle savedInstanceState) {
    }

    public void onDestroy(Activity owner) {
    }

    public void onDestroySdk() {
    }

    /**
     * Forwards new intents to the payment module only when one is configured.
     */
    public void onNewIntent(Activity owner, Intent intent) {
        PayService payService = SdkCore.getInstance().billingState.billingClient;
        if (payService != null) {
            payService.onNewIntent(intent);
        }
    }

    public void onPause(Activity owner) {
    }

    public void onRequestPermissionsResult(Activity owner, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart(Activity owner) {
    }

    public void onResume(Activity owner) {
    }

    public void onStart(Activity owner) {
    }

    public void onStop(Activity owner) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Throttled to one call per 1000 ms through the shared lastCallMillis. The loading dialog is
     * shown for every product except the one matching gift_id.
     */
    public void pay(Activity owner, HYPayInfo payInfo) {
        Log.i("HYSDK", "pay:" + payInfo.getProductId());
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastCallMillis < 1000) {
            SdkHolder.state.logDebug("购买过于频繁，跳过本次购买");
            return;
        }
        this.lastCallMillis = currentTime;
        if (!Objects.equals(payInfo.getProductId(), SdkUtils.getInitParam("gift_id"))) {
            DialogHolder.loadingDialog.show(owner);
        }
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("af_content_id", payInfo.getProductId());
        EventTrackManager.innerTrackEvent(owner, "addToPayment", eventParams);
        // recharge_level must be an integer string, or parseInt throws. With it at 10 and isTPP
        // "1", a role of level 12 takes the third-party route and a role of level 9 goes to the
        // billing client.
        int level = Integer.parseInt(SdkUtils.getInitParam("recharge_level"));
        if (Objects.equals(SdkUtils.getInitParam("isTPP"), "1") && payInfo.getRoleLevel() >= level) {
            // is_open_payType "1" opens the pay-type page with the order as JSON, gated by
            // isLoginShowing. Any other value creates an H5 payment link whose result goes to
            // CallbackDispatcher.
            if (Objects.equals(SdkUtils.getInitParam("is_open_payType"), "1")) {
                if (isLoginShowing) {
                    return;
                }
                isLoginShowing = true;
                HashMap<String, Object> props = new HashMap<>();
                props.put("payInfo", new Gson().toJson(payInfo));
                FragmentActivityWrapper.start(HYSdkApplication.getContext(), PageType.Pay_Type, props);
                return;
            }
            Context context = owner.getApplicationContext();
            CallbackDispatcher back = new CallbackDispatcher();
            SdkApi.createH5Link(context, payInfo, back);
            return;
        }
        BillingState billingState = SdkCore.getInstance().billingState;
        // When the billing client reports it is not set up, the purchase is not started and only
        // an error is logged.
        if (!billingState.billingClient.isIabSetupOk()) {
            Log.e("HYSdk", "调用失败：BillingClient未就绪");
        } else {
            billingState.billingClient.pay(payInfo);
        }
    }

    public void setGameVersion(String version) {
        SdkHolder.state.gameVersion = version;
    }

    public void showAd(Activity owner, String criteria) {
        SdkCore.getInstance().adManager.showAd(owner);
    }

    public void submitRoleInfo(Activity owner, HYRoleInfo info) {
        Log.i("HYSDK", "submitRoleInfo");
        SdkCore.getInstance().roleManager.handleRoleEvent(owner, info);
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        EventTrackManager.gameTrackEvent(eventName, params);
    }

    /**
     * Once isSilentLogin is set nothing here clears it, so every later call returns early.
     */
    private void realLogin() {
        if (this.isSilentLogin) {
            return;
        }
        LoginManager loginManager = LoginManager.INSTANCE;
        // Silent guest login happens only on first open, with no stored login result and an
        // init answer that switched it on. Any other case shows the login page.
        if (SdkHolder.state.loadLoginResult() == null && SdkHolder.state.silentLoginEnabled && HYSdkApplication.INSTANCE.isFirstOpen()) {
            this.isSilentLogin = true;
            loginManager.guestLogin(true, new SilentLoginCallback(this));
        } else {
            showLogin();
        }
    }

    /**
     * isInit is set before doInit runs, so a second call is ignored even if the first init request
     * fails; login checks only this flag, not the request's result.
     */
    public void init(Activity owner, HYSdkCallBack back) {
        if (this.isInit) {
            return;
        }
        this.isInit = true;
        doInit(owner, back);
    }

    /**
     * Reached through changeAccount and gated by isLoginShowing like the other pages.
     */
    private static void showAccountCenter() {
        if (isLoginShowing) {
            return;
        }
        isLoginShowing = true;
        FragmentActivityWrapper.start(HYSdkApplication.getContext(), PageType.ACCOUNT_CENTER, null);
    }

    /**
     * Passes the URL to the webview page under the key "url"; skipped while isLoginShowing is set.
     */
    static void showWebview(String url) {
        if (isLoginShowing) {
            return;
        }
        isLoginShowing = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        FragmentActivityWrapper.start(HYSdkApplication.getContext(), PageType.WEBVIEW, params);
    }

    static void showLogin() {
        if (isLoginShowing) {
            return;
        }
        isLoginShowing = true;
        FragmentActivityWrapper.start(HYSdkApplication.getContext(), PageType.LOGIN, null);
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    /**
     * The activity passed to init; null until init has run.
     */
    public Activity getContext() {
        return this.mContext;
    }
}
