/*
 * Acts as the single entry point a game calls for login, payment, role reporting, sharing,
 * tracking, web pages and activity lifecycle forwarding. Each call either forwards to a
 * region-specific channel manager built from a string resource or posts a request event on
 * SdkEventManager. Results come back as bus events that the @Subscribe methods handle on the main
 * thread and turn into SdkListener callbacks. State shared across calls includes the listener
 * stored by init, the platform uid and auth token captured on a successful login, and the current
 * role. pay needs a role from one of the role methods and uses the login token.
 */
package com.brirator.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.brirator.app.SplashView;
import com.brirator.core.constant.ApkChannelDef;
import com.brirator.core.constant.ApkFunctionSwitch;
import com.brirator.core.constant.EventType;
import com.brirator.core.constant.LifecycleEventType;
import com.brirator.core.entity.BaseResult;
import com.brirator.core.entity.BasicInfo;
import com.brirator.core.entity.WebViewLocation;
import com.brirator.core.entity.role.EmailInfo;
import com.brirator.core.entity.role.RoleInfo;
import com.brirator.core.entity.role.RoleType;
import com.brirator.core.entity.zhifu.PaymentInfo;
import com.brirator.core.entity.zhifu.SdkPaymentInfo;
import com.brirator.core.event.AppReviewEvent;
import com.brirator.core.event.CommunityReqEvent;
import com.brirator.core.event.CustomerReqEvent;
import com.brirator.core.event.DestroyAccountReqEvent;
import com.brirator.core.event.EmailEvent;
import com.brirator.core.event.ExitGameEvent;
import com.brirator.core.event.ExitGameResultEvent;
import com.brirator.core.event.LifecycleEvent;
import com.brirator.core.event.SdkEventManager;
import com.brirator.core.event.SplashResultEvent;
import com.brirator.core.event.UIViewEvent;
import com.brirator.core.event.UpdateRoleInfoEvent;
import com.brirator.core.event.WebViewCloseEvent;
import com.brirator.core.permission.PermissionListener;
import com.brirator.core.permission.PermissionManager;
import com.brirator.core.util.ContextUtil;
import com.brirator.core.util.ResourceUtil;
import com.brirator.core.util.RunnableHandler;
import com.brirator.core.util.ScreenUtil;
import com.brirator.core.util.SharedPreferencesUtils;
import com.brirator.entrance.channel.BaseSdkManager;
import com.brirator.entrance.channel.ENSdkManager;
import com.brirator.entrance.channel.JPDMMSdkManager;
import com.brirator.entrance.channel.JPGgSdkManager;
import com.brirator.entrance.channel.JPHmsSdkManager;
import com.brirator.entrance.channel.KRSdkManager;
import com.brirator.entrance.channel.TWSdkManager;
import com.brirator.entrance.listener.OnCutoutChangeListener;
import com.brirator.entrance.listener.SdkListener;
import com.brirator.entrance.listener.WebViewDestoryListener;
import com.brirator.http.ErrorReportHttp;
import com.brirator.sdkdata.DataManager;
import com.brirator.share.bean.ShareEvent;
import com.brirator.share.bean.ShareObject;
import com.brirator.share.bean.ShareResultEvent;
import com.brirator.share.bean.ShareStatusCode;
import com.brirator.task.init.bean.InitStatusCode;
import com.brirator.task.init.bean.ReqInitResultEvent;
import com.brirator.task.login.bean.AccountStatusCode;
import com.brirator.task.login.bean.SdkAccountEvent;
import com.brirator.task.login.bean.SdkAccountResultEvent;
import com.brirator.task.zhifu.bean.SdkPayEvent;
import com.brirator.task.zhifu.bean.SdkPayResultEvent;
import com.brirator.task.zhifu.bean.ZhifuStatusCode;
import com.brirator.widget.alert.UIAlertDialog;
import com.brirator.widget.proxy.ClauseProxy;
import com.brirator.widget.webview.DefaultWebView;
import com.brirator.widget.webview.DialogWebViewManager;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LySDKManager implements BriraTorSdk {
    /**
     * Set only by init. Every result handler checks it for null, so results that arrive before
     * init reach no callback, though side effects such as exitGame still run.
     */
    private SdkListener sdkListener;
    /**
     * Captured only on a successful LOGIN_RES and copied into each PaymentInfo. The LOGOUT_RES
     * branch leaves it unchanged, and it stays null until a login succeeds.
     */
    private String authToken;
    private String platformUId;
    /**
     * Holds the RoleInfo last passed to updateRoleInfo, onCreateRole or onLoginServer, and is set
     * to null by logout. pay returns early while it is null.
     */
    private RoleInfo roleInfo;
    /**
     * Built lazily inside getSdkManager; other code reads it through that method so the instance
     * gets created.
     */
    private BaseSdkManager sdkManager;
    /**
     * Only one listener is kept: each openWebView replaces it, and onWebViewClose notifies
     * whichever listener is current.
     */
    private WebViewDestoryListener wvDestoryListener;

    /**
     * Created once on first use and cached; synchronized so two threads can't each build a
     * manager. The "briraTorArea" string resource picks the channel: KOREA and EN match by prefix
     * (so "KOREA-X" or "EN-US" qualify), the three JAPAN values and CNTW must match exactly. An
     * empty value throws RuntimeException and any other value throws IllegalArgumentException, so
     * a wrong build resource fails on the first SDK call.
     */
    public synchronized BaseSdkManager getSdkManager() {
        if (sdkManager == null) {
            String area = ResourceUtil.findStringByName("briraTorArea");
            if (TextUtils.isEmpty(area)) throw new RuntimeException("briraTorArea is null");
            if (area.startsWith("KOREA")) {
                sdkManager = new KRSdkManager();
            } else if (area.equals("JAPAN")) {
                sdkManager = new JPGgSdkManager();
            } else if (area.equals("JAPAN-DMM")) {
                sdkManager = new JPDMMSdkManager();
            } else if (area.equals("JAPAN-HMS")) {
                sdkManager = new JPHmsSdkManager();
            } else if (area.equals("CNTW")) {
                sdkManager = new TWSdkManager();
            } else if (area.startsWith("EN")) {
                sdkManager = new ENSdkManager();
            } else throw new IllegalArgumentException("briraTorArea value is error");
        }
        return sdkManager;
    }

    private LySDKManager() {
        Log.v("LyLog", "LySDKManager first create");
        SdkEventManager.register(this);
        getSdkManager().moduleInit();
    }

    /**
     * The holder idiom leaves the JVM to run the constructor once and thread-safely, on the first
     * getInstance call rather than when LySDKManager is loaded.
     */
    private static class LySDKManagerHolder {
        private static final LySDKManager INSTANCE = new LySDKManager();
    }

    public static LySDKManager getInstance() {
        return LySDKManagerHolder.INSTANCE;
    }

    @Override
    public void setGameInfo(String game) {
        Log.v("LyLog", "LySDKManager.setGameInfo(" + game + ")");
        // A null or empty game string deletes the stored "gameInfo" key instead of saving an empty
        // value. The contains check skips the removal when no key is stored.
        if (TextUtils.isEmpty(game)) {
            if (SharedPreferencesUtils.contains("gameInfo"))
                SharedPreferencesUtils.remove("gameInfo");
        } else SharedPreferencesUtils.setString("gameInfo", game);
    }

    @Override
    public void setGameActivity(Activity gameActivity) {
        // Stored globally first because other paths, such as the initResult failure dialog and
        // toast, read ContextUtil.getGameActivity(); the activity is then handed to the channel
        // manager.
        ContextUtil.setGameActivity(gameActivity);
        getSdkManager().setGameActivity(gameActivity);
    }

    //Android全面屏 自适应 设置
    @Override
    public void requestFullScreen(Activity activity) {
        ScreenUtil.getInstance(activity).requestFullScreen(activity);
    }

    @Override
    public void hideNavigationBar(Activity activity) {
        // Any Throwable from the screen utility is printed and swallowed, so hiding the navigation
        // bar can never crash the caller.
        try {
            ScreenUtil.getInstance(activity).hideNavigationBar(activity.getWindow());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public ApkFunctionSwitch getApkFunctionSwitch() {
        // switchAccount, logout and settingView read these same flags from the channel manager;
        // when a flag is false, that call does nothing at all.
        ApkFunctionSwitch functionSwitch = getSdkManager().getApkFunctionSwitch();
        Log.v("LyLog", functionSwitch.toString());
        return functionSwitch;
    }

    @Override
    public ApkChannelDef getApkChannel() {
        // The channel comes from ApkChannelDef's static lookup, not from the region channel
        // manager.
        ApkChannelDef channel = ApkChannelDef.getChannel();
        Log.v("LyLog", "channelName:" + channel.getChannelName() + "  channelId:" + channel.getChannelId());
        return channel;
    }

    @Override
    public void init(Activity activity, ViewGroup adContainer, SdkListener sdkListener) {
        // The listener is stored before the splash starts, so the later bus results (initResult,
        // login, pay and others) have a target to report to.
        this.sdkListener = sdkListener;
        getSdkManager().showSplash(activity, adContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashFinish(SplashResultEvent event) {
        // The event's contents are ignored; any SplashResultEvent simply closes the splash through
        // the channel manager.
        getSdkManager().closeSplash();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initResult(ReqInitResultEvent event) {
        BaseResult res = event.getRes();
        Log.v("LyLog", "LySDKManager.initResult() INIT_RES:" + res);
        // Only the SUCCESS code reaches the listener. Any other code shows a modal dialog with the
        // server message instead. Its retry button calls initRequest again and its other button
        // exits the game, so a failed init never calls the listener.
        if (res.getCode() == InitStatusCode.SUCCESS.getCode()) {
            if (sdkListener != null) {
                Log.v("LyLog", "LySDKManager.sdkListener.onInitSuccess()");
                sdkListener.onInitSuccess();
            }
        } else {
            // The dialog is anchored on the activity stored by setGameActivity, so that call has
            // to happen before an init failure can be shown.
            new UIAlertDialog.Builder(ContextUtil.getGameActivity())
                    .setMessage(event.getRes().getMsg())
                    .setSubmitClickListener(ResourceUtil.findStringByName("dialog_tryagain_btn"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getSdkManager().initRequest();
                        }
                    }).setCancelClickListener(ResourceUtil.findStringByName("dialog_exitgame_btn"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ContextUtil.exitGame();
                }
            })
                    .build().show();
        }
    }

    @Override
    public void onGameReady() {
        SplashView.onGameReady();
    }

    @Override
    public void login(Activity activity) {
        Log.v("LyLog", "LySDKManager.login()");
        // The outcome comes back as an SdkAccountResultEvent of type LOGIN_RES, handled in
        // sdkAccountResult.
        getSdkManager().loginRequest(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        Log.v("LyLog", "LySDKManager.switchAccount()");
        // The request is posted only when the channel enables switchAccountBtn; the activity
        // travels on the event for whoever handles it.
        if (getSdkManager().getApkFunctionSwitch().switchAccountBtn) {
            SdkAccountEvent sdkAccountEvent = new SdkAccountEvent(EventType.SWITCHACCOUNT_REQ);
            sdkAccountEvent.currentActivity = activity;
            SdkEventManager.postEvent(sdkAccountEvent);
        }
    }

    @Override
    public void logout(RoleInfo roleInfo) {
        Log.v("LyLog", "LySDKManager.logout()");
        // The request is posted only when logoutBtn is enabled; the LOGOUT_RES that comes back is
        // what clears role and reporting state in sdkAccountResult.
        if (getSdkManager().getApkFunctionSwitch().logoutBtn) {
            SdkEventManager.postEvent(new SdkAccountEvent(EventType.LOGOUT_REQ));
        }
    }

    @Override
    public void settingView(final Activity activity) {
        Log.v("LyLog", "LySDKManager.settingView()");
        if (getSdkManager().getApkFunctionSwitch().settingBtn) {
            // The UI event is built and posted on the UI thread, whatever thread settingView was
            // called from; its viewAction is "view_settings".
            RunnableHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIViewEvent uiViewEvent = new UIViewEvent();
                    uiViewEvent.viewAction = "view_settings";
                    uiViewEvent.activity = activity;
                    SdkEventManager.postEvent(uiViewEvent);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sdkAccountResult(SdkAccountResultEvent sdkAccountResultEvent) {
        // For LOGIN_RES, uid and token are stored only on success, but loginResult is forwarded
        // for every code so the channel manager decides which listener callback fires. Event types
        // other than LOGIN_RES and LOGOUT_RES are ignored.
        if (sdkAccountResultEvent.getEventType() == EventType.LOGIN_RES) {
            if (sdkAccountResultEvent.getRes().getCode() == AccountStatusCode.SUCCESS.getCode()) {
                platformUId = sdkAccountResultEvent.getPlatformUId();
                authToken = sdkAccountResultEvent.getAuthToken();
            }
            getSdkManager().loginResult(sdkAccountResultEvent, sdkListener);
        } else if (sdkAccountResultEvent.getEventType() == EventType.LOGOUT_RES) {
            // With null, updateRoleInfo only clears the field and logs, posting no event or track.
            // After logout, pay stops at its role check until a role method is called again.
            updateRoleInfo(null);
            ErrorReportHttp.setPlatformUID(null);
            ErrorReportHttp.setRoleId(null);
            // Error reporting ids and DataManager are reset before the game hears onLogoutSuccess,
            // so the callback sees the logged-out state.
            DataManager.getInstance().logout();
            if (sdkListener != null) {
                Log.v("LyLog", "LySDKManager.sdkListener.onLogoutSuccess()");
                sdkListener.onLogoutSuccess();
            }
        }
    }

    @Override
    public void destroyAccount() {
        Log.d("LyLog", "LySDKManager.destroyAccount() ");
        // This request and the two below are posted with no function-switch check, and no result
        // event for them is handled in this class.
        SdkEventManager.postEvent(new DestroyAccountReqEvent());
    }

    @Override
    public void openCustomer() {
        Log.d("LyLog", "LySDKManager.openCustomer() ");
        SdkEventManager.postEvent(new CustomerReqEvent());
    }

    @Override
    public void openCommunity() {
        Log.d("LyLog", "LySDKManager.openCommunity() ");
        SdkEventManager.postEvent(new CommunityReqEvent());
    }

    @Override
    public void updateRoleInfo(RoleInfo roleInfo) {
        Log.v("LyLog", "LySDKManager.updateRoleInfo() " + (roleInfo == null ? "roleInfo is null" : "roleInfo not null"));
        // The field and the error-report role id are set before sendUpdateRoleEvent validates. A
        // RoleInfo missing ids therefore still becomes the current role when that call throws.
        this.roleInfo = roleInfo;
        if (roleInfo != null) {
            ErrorReportHttp.setRoleId(roleInfo.getRoleId());
            // The caller's RoleInfo object is changed in place; the three role methods differ only
            // in the type set here: ROLE_LEVELUP, ROLE_CREATED or ROLE_LOGIN.
            roleInfo.setRoleType(RoleType.ROLE_LEVELUP);
            sendUpdateRoleEvent(roleInfo);
            // The same id "10005" is tracked by all three role methods, with no name or
            // properties, so this track call does not carry the role type.
            sensorsTrackEvent("10005", null, null);
            Log.v("LyLog", "LySDKManager.updateRoleInfo()>" + roleInfo.toString());
        }
    }

    @Override
    public void onCreateRole(RoleInfo roleInfo) {
        Log.v("LyLog", "LySDKManager.onCreateRole() " + (roleInfo == null ? "roleInfo is null" : "roleInfo not null"));
        this.roleInfo = roleInfo;
        if (roleInfo != null) {
            ErrorReportHttp.setRoleId(roleInfo.getRoleId());
            roleInfo.setRoleType(RoleType.ROLE_CREATED);
            sendUpdateRoleEvent(roleInfo);
            sensorsTrackEvent("10005", null, null);
            Log.v("LyLog", "LySDKManager.onCreateRole() >" + roleInfo.toString());
        }
    }

    @Override
    public void onLoginServer(RoleInfo roleInfo) {
        Log.v("LyLog", "LySDKManager.onLoginServer() " + (roleInfo == null ? "roleInfo is null" : "roleInfo not null"));
        this.roleInfo = roleInfo;
        if (roleInfo != null) {
            ErrorReportHttp.setRoleId(roleInfo.getRoleId());
            roleInfo.setRoleType(RoleType.ROLE_LOGIN);
            sendUpdateRoleEvent(roleInfo);
            sensorsTrackEvent("10005", null, null);
            Log.v("LyLog", "LySDKManager.onLoginServer() >" + roleInfo.toString());
        }
    }

    @Override
    public void sensorsTrackEvent(String sensorsEventId, String sensorsEventName, Map<String, String> properties) {
        Log.v("LyLog", "LySDKManager.sensorsTrackEvent()");
        // Sends to the channel's sdkTrackEvent only; the three-argument trackEvent goes to
        // allTrackEvent instead.
        getSdkManager().sdkTrackEvent(sensorsEventId, sensorsEventName, properties);
    }

    @Override
    public void trackEvent(String eventId, String eventName, Map<String, String> properties) {
        Log.v("LyLog", "LySDKManager.trackEvent(" + eventId + ") 1");
        getSdkManager().allTrackEvent(eventId, eventName, properties);
    }

    @Override
    public void trackEvent(String sensorsEventId, String eventId, String eventName, Map<String, String> properties) {
        Log.v("LyLog", "LySDKManager.trackEvent(" + eventId + ") 2");
        // The sensors call receives eventId as its name argument, not eventName. For example,
        // ("10002","ev_x","Name",p) gives sdkTrackEvent("10002","ev_x",p) and then
        // allTrackEvent("ev_x","Name",p). An empty sensorsEventId skips only the first call.
        if (!TextUtils.isEmpty(sensorsEventId)) {
            sensorsTrackEvent(sensorsEventId, eventId, properties);
        }
        trackEvent(eventId, eventName, properties);
    }

    @Override
    public void share(Activity activity, ShareObject shareObject) {
        Log.v("LyLog", "LySDKManager.share()");
        // The outcome arrives as a ShareResultEvent, handled by sdkShareResult.
        SdkEventManager.postEvent(new ShareEvent.Builder().activity(activity).shareObject(shareObject).build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sdkShareResult(ShareResultEvent shareResultEvent) {
        // Only SUCCESS, CANCEL and FAIL map to callbacks; any other code produces no callback.
        if (ShareStatusCode.SUCCESS.getCode() == shareResultEvent.getRes().getCode()) {
            if (sdkListener != null) sdkListener.onShareSuccess();
        } else if (ShareStatusCode.CANCEL.getCode() == shareResultEvent.getRes().getCode()) {
            if (sdkListener != null) sdkListener.onShareCancel();
        } else if (ShareStatusCode.FAIL.getCode() == shareResultEvent.getRes().getCode()) {
            if (sdkListener != null) sdkListener.onShareError();
        }
    }

    @Override
    public void pay(Activity activity, SdkPaymentInfo sdkPaymentInfo) {
        // sdkPaymentInfo must be non-null, since its getters are called here before any check.
        Log.v("LyLog", "LySDKManager.pay() productCode:" + sdkPaymentInfo.getProductCode() + " productName:" + sdkPaymentInfo.getProductName() + " productTitle:" + sdkPaymentInfo.getProductTitle() + " productDesc:" + sdkPaymentInfo.getProductDesc());
        // The checks run in order: role present, product name non-empty, then both product codes
        // non-empty with no spaces. For example, a code of "gem 100" fails the last check with the
        // skuerror_emptcode toast. A missing role only logs, and no failure here reaches the
        // listener.
        if (roleInfo == null) {
            Log.e("LyLog", "roleInfo is null, make sure you had call the updateRoleInfo method when user login");
            return;
        }
        if (TextUtils.isEmpty(sdkPaymentInfo.getProductName())) {
            toast(ResourceUtil.findStringByName("skuerror_emptname"));
            return;
        }
        if (TextUtils.isEmpty(sdkPaymentInfo.getProductCode()) || sdkPaymentInfo.getProductCode().contains(" ") || TextUtils.isEmpty(sdkPaymentInfo.getAccurateProductCode()) || sdkPaymentInfo.getAccurateProductCode().contains(" ")) {
            toast(ResourceUtil.findStringByName("skuerror_emptcode"));
            return;
        }
        // The address is persisted only when it is non-empty, so an empty address leaves any
        // previously stored PAYMENT_RESULT_URL in place.
        if (!TextUtils.isEmpty(sdkPaymentInfo.getDeliveryAddress())) {
            SharedPreferencesUtils.setString("PAYMENT_RESULT_URL", sdkPaymentInfo.getDeliveryAddress());
        }
        // Product fields from the game are merged with state held here: the login uid and token,
        // plus server and role fields from the current role.
        PaymentInfo paymentInfo = new PaymentInfo.Builder()
                .productCode(sdkPaymentInfo.getProductCode())
                .accurateProductCode(sdkPaymentInfo.getAccurateProductCode())
                .productTitle(sdkPaymentInfo.getProductTitle())
                .productName(sdkPaymentInfo.getProductName())
                .productDesc(sdkPaymentInfo.getProductDesc())
                .gameOrderId(sdkPaymentInfo.getGameOrderId())
                .gameExt(sdkPaymentInfo.getGameExt())
                .amount(sdkPaymentInfo.getAmount())
                .buyGameCurrency(sdkPaymentInfo.isBuyGameCurrency())
                .deliveryAddress(sdkPaymentInfo.getDeliveryAddress())
                .platformUId(platformUId)
                .authToken(authToken)
                .serverId(roleInfo.getServerId())
                .serverName(roleInfo.getServerName())
                .roleId(roleInfo.getRoleId())
                .roleName(roleInfo.getRoleName())
                .roleLv(roleInfo.getRoleLevel())
                .build();

        // The begin-purchase event is tracked as soon as the request is posted, whatever the
        // outcome; the result returns as an SdkPayResultEvent.
        SdkEventManager.postEvent(new SdkPayEvent.Builder().activity(activity).roleInfo(roleInfo).paymentInfo(paymentInfo).build());
        trackEvent("ev_beginpurchase", null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sdkPaymentResult(SdkPayResultEvent sdkPayResultEvent) {
        // Both branches pass gameExt back so the game can match the result to its order. Any code
        // other than SUCCESS counts as a failure and carries its code and message. The purchase
        // track runs even when no listener is set.
        if (ZhifuStatusCode.SUCCESS.getCode() == sdkPayResultEvent.getBaseResult().getCode()) {
            if (sdkListener != null) {
                Log.v("LyLog", "LySDKManager.sdkListener.onPaySuccess()");
                sdkListener.onPaySuccess(sdkPayResultEvent.getPaymentInfo().getGameExt());
            }
            sensorsTrackEvent("10002", "ev_purchase", null);
        } else {
            if (sdkListener != null) {
                Log.v("LyLog", "LySDKManager.sdkListener.onPayFail()");
                sdkListener.onPayFail(sdkPayResultEvent.getPaymentInfo().getGameExt(), sdkPayResultEvent.getBaseResult().getCode(), sdkPayResultEvent.getBaseResult().getMsg());
            }
            sensorsTrackEvent("10002", "ev_purchase_fail", null);
        }
    }

    private void sendUpdateRoleEvent(RoleInfo roleInfo) {
        // Every caller here passes a non-null role. A role with an empty platform uid, server id
        // or role id throws before DataManager or the bus see it; for example, roleId "" throws.
        if (roleInfo != null && (TextUtils.isEmpty(roleInfo.getPlatformUId()) || TextUtils.isEmpty(roleInfo.getServerId()) || TextUtils.isEmpty(roleInfo.getRoleId()))) {
            throw new RuntimeException("PlatformUId 、 ServerId和RoleId不能为空");
        }
        // DataManager is updated before the bus event is posted, so bus subscribers run after
        // DataManager already holds the new role.
        DataManager.getInstance().updateRoleInfo(roleInfo);
        SdkEventManager.postEvent(new UpdateRoleInfoEvent(roleInfo));
    }

    @Override
    public String getChannelConfig(String key, String defaultValue) {
        // A non-empty string resource named by key overrides the default; a missing or empty
        // resource returns defaultValue unchanged.
        String value = ResourceUtil.findStringByName(key);
        if (!TextUtils.isEmpty(value)) {
            defaultValue = value;
        }
        Log.v("LyLog", "getChannelConfig " + key + " is " + defaultValue);
        return defaultValue;
    }

    @Override
    public void requestPermission(Activity activity, String permission, final PermissionListener permissionListener) {
        PermissionManager.getInstance().checkAndRequest(activity,
                permission,
                permissionListener);
    }

    @Override
    public int getNotchHeight(Activity activity) {
        return ScreenUtil.getInstance(activity).getNotchHeight();
    }

    @Override
    public void setOnCutoutChangeListener(Activity activity, final OnCutoutChangeListener onCutoutChangeListener) {
        // ViewCompat keeps a single inset listener per view, so this replaces any listener already
        // on the decor view.
        ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The callback fires only when the insets report a display cutout, and passes safe
                // insets in the order left, top, right, bottom.
                if (insets != null) {
                    DisplayCutoutCompat cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        onCutoutChangeListener.onCutoutChange(new int[]{
                                cutout.getSafeInsetLeft(),
                                cutout.getSafeInsetTop(),
                                cutout.getSafeInsetRight(),
                                cutout.getSafeInsetBottom()});
                    }
                }
                // Insets are returned unchanged, not consumed, so child views still receive them.
                return insets;
            }
        });
    }

    @Override
    public void openWebView(Activity activity, String url, String noWebError, WebViewDestoryListener wvDestoryListener) {
        // The listener is stored before the activity starts; DefaultWebView receives the page and
        // the error text as the "web_url" and "error_page" extras.
        this.wvDestoryListener = wvDestoryListener;
        Intent intent = new Intent(activity, DefaultWebView.class);
        intent.putExtra("web_url", url);
        intent.putExtra("error_page", noWebError);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewClose(WebViewCloseEvent event) {
        // Closed activities are matched by a substring of their name. The listener is not cleared
        // after firing, so it fires again on later closes until openWebView replaces it.
        if (event.getActivityName().contains("DefaultWebView")) {
            if (this.wvDestoryListener != null) {
                this.wvDestoryListener.webViewDestory();
            }
        }
    }

    @Override
    public void openBrowser(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // startActivity throws when no installed app handles ACTION_VIEW for the uri. Any
        // Throwable here becomes a toast on the current activity, which may differ from the
        // activity passed in.
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            Toast.makeText(ContextUtil.getCurrentActivity(), ResourceUtil.findStringByName("toast_needchromeapp"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openAgreementPage(Activity activity, String url) {
        new ClauseProxy().showClauseProxy(activity, url);
    }

    @Override
    public void showWebViewWithURL(final Activity activity, final WebViewLocation location, final String title, final String url) {
        // Showing, hiding and closing dialog web views all go through the DialogWebViewManager
        // singleton, so this method and the two below share its state.
        DialogWebViewManager.getInstance().show(activity, location, title, url);
    }

    @Override
    public void hideWebViewWithURL(String url) {
        DialogWebViewManager.getInstance().hide(url);
    }

    @Override
    public void closeWebViewWithURL(String[] urls) {
        DialogWebViewManager.getInstance().close(urls);
    }

    @Override
    public BasicInfo getBasicInfo() {
        return BasicInfo.getInstance();
    }

    @Override
    public Context attachBaseContext(Context newBase) {
        // A null language is passed through; what that resolves to is decided by
        // ResourceUtil.changeLocale.
        return changeLocale(newBase, null);
    }

    public Context changeLocale(Context newBase, String language) {
        Log.v("LyLog", "LySDKManager.changeLocale()");
        return ResourceUtil.changeLocale(newBase, language);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.v("LyLog", "LySDKManager.onNewIntent()");
        // This and the lifecycle methods below only wrap their arguments in a LifecycleEvent of
        // the matching type; nothing in this class handles those events.
        SdkEventManager.postEvent(
                new LifecycleEvent.Builder()
                        .lifecycleEventType(LifecycleEventType.onGameActivityNewIntent)
                        .activity(activity)
                        .data(intent)
                        .build());
    }

    @Override
    public void onRestart(Activity activity) {
        Log.v("LyLog", "LySDKManager.onRestart()");
        SdkEventManager.postEvent(
                new LifecycleEvent.Builder()
                        .lifecycleEventType(LifecycleEventType.onGameActivityReStart)
                        .activity(activity)
                        .build());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.v("LyLog", "LySDKManager.onActivityResult()");
        SdkEventManager.postEvent(
                new LifecycleEvent.Builder()
                        .lifecycleEventType(LifecycleEventType.onGameActivityResult)
                        .activity(activity)
                        .requestCode(requestCode)
                        .resultCode(resultCode)
                        .data(data)
                        .build());
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.v("LyLog", "LySDKManager.onRequestPermissionsResult()");
        SdkEventManager.postEvent(
                new LifecycleEvent.Builder()
                        .lifecycleEventType(LifecycleEventType.onRequestPermissionsResult)
                        .activity(activity)
                        .requestCode(requestCode)
                        .permissions(permissions)
                        .grantResults(grantResults)
                        .build());
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.v("LyLog", "LySDKManager.onWindowFocusChanged()");
        SdkEventManager.postEvent(
                new LifecycleEvent.Builder()
                        .lifecycleEventType(LifecycleEventType.onGameWindowFocusChanged)
                        .activity(activity)
                        .hasFocus(hasFocus)
                        .build());
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.v("LyLog", "LySDKManager.onBackPressed()");
        // The back press becomes an exit request; the answer comes back as an ExitGameResultEvent
        // handled by exitGameResult.
        SdkEventManager.postEvent(new ExitGameEvent(EventType.EXIT_REQ));
    }

    @Override
    public void sendEmail(EmailInfo emailInfo) {
        EmailEvent emailEvent = new EmailEvent();
        emailEvent.emailInfo = emailInfo;
        // Fire-and-forget: no result event for email or review is handled in this class.
        SdkEventManager.postEvent(emailEvent);
    }

    @Override
    public void requestReview() {
        SdkEventManager.postEvent(new AppReviewEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitGameResult(ExitGameResultEvent exitEvent) {
        // The listener is told first, then the process exits when isExit is true, even if no
        // listener was ever set.
        if (sdkListener != null) {
            Log.v("LyLog", "LySDKManager.sdkListener.onExit()");
            sdkListener.onExit(exitEvent.isExit());
        }
        if (exitEvent.isExit()) {
            ContextUtil.exitGame();
        }
    }

    private void toast(final String toastMsg) {
        // Posted to the UI thread so pay's validation toasts work from any calling thread; the
        // toast is shown on the stored game activity.
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextUtil.getGameActivity(), toastMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
