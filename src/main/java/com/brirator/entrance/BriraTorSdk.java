/*
 * Declares everything the game calls: setup, init with the SdkListener that later receives each
 * asynchronous outcome, account, role, tracking, share, pay, web page, permission and cut-out
 * calls, and activity lifecycle hooks the game forwards from its own activity. Login, pay, share
 * and exit outcomes reach the game through that listener, not through return values.
 */
package com.brirator.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.brirator.core.constant.ApkChannelDef;
import com.brirator.core.constant.ApkFunctionSwitch;
import com.brirator.core.entity.BasicInfo;
import com.brirator.core.entity.WebViewLocation;
import com.brirator.core.entity.role.EmailInfo;
import com.brirator.core.entity.role.RoleInfo;
import com.brirator.core.entity.zhifu.SdkPaymentInfo;
import com.brirator.core.permission.PermissionListener;
import com.brirator.entrance.listener.OnCutoutChangeListener;
import com.brirator.entrance.listener.SdkListener;
import com.brirator.entrance.listener.WebViewDestoryListener;
import com.brirator.share.bean.ShareObject;

import java.util.Map;

/**
 * What the game calls, through LySDKManager.getInstance().
 */
public interface BriraTorSdk {

    void setGameInfo(String game);

    /**
     * Stored weakly in ContextUtil, so it is dropped once the activity is collected.
     */
    void setGameActivity(Activity gameActivity);

    void requestFullScreen(Activity activity);

    void hideNavigationBar(Activity activity);

    ApkFunctionSwitch getApkFunctionSwitch();

    ApkChannelDef getApkChannel();

    /**
     * Init success and every later result arrive on this listener, on the main thread.
     */
    void init(Activity activity, ViewGroup adContainer, SdkListener sdkListener);

    void onGameReady();

    void login(Activity activity);

    void switchAccount(Activity activity);

    void logout(RoleInfo roleInfo);

    void settingView(Activity activity);

    void destroyAccount();

    void openCustomer();

    void openCommunity();

    void updateRoleInfo(RoleInfo roleInfo);

    void onCreateRole(RoleInfo roleInfo);

    void onLoginServer(RoleInfo roleInfo);

    void sensorsTrackEvent(String sensorsEventId, String sensorsEventName, Map<String, String> properties);

    void trackEvent(String eventId, String eventName, Map<String, String> properties);

    void trackEvent(String sensorsEventId, String eventId, String eventName, Map<String, String> properties);

    void share(Activity activity, ShareObject shareObject);

    /**
     * The outcome arrives as onPaySuccess or onPayFail, a cancel included, carrying the payment's
     * gameExt.
     */
    void pay(Activity activity, SdkPaymentInfo sdkPaymentInfo);

    String getChannelConfig(String key, String defaultValue);

    void requestPermission(Activity activity, String permission, PermissionListener permissionListener);

    int getNotchHeight(Activity activity);

    void setOnCutoutChangeListener(Activity activity, OnCutoutChangeListener onCutoutChangeListener);

    /**
     * The listener is told when the opened page closes.
     */
    void openWebView(Activity activity, String url, String noWebError, WebViewDestoryListener wvDestoryListener);

    void openBrowser(Activity activity, String url);

    void openAgreementPage(Activity activity, String url);

    void showWebViewWithURL(Activity activity, WebViewLocation location, String title, String url);

    void hideWebViewWithURL(String url);

    /**
     * Takes several pages at once, unlike hideWebViewWithURL's single url.
     */
    void closeWebViewWithURL(String[] urls);

    BasicInfo getBasicInfo();

    Context attachBaseContext(Context newBase);

    /**
     * This and the following hooks mirror the activity callbacks of the same names, which the game
     * calls from its own overrides.
     */
    void onNewIntent(Activity activity, Intent intent);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * PermissionManager hears permission answers only through this forwarded call, as a
     * LifecycleEvent.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onBackPressed(Activity activity);

    void sendEmail(EmailInfo emailInfo);

    void requestReview();
}
