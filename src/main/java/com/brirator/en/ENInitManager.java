/*
 * Bridges the game's internal event bus to the HY SDK. It forwards activity lifecycle events and
 * starts SDK initialisation on request. It turns the SDK's numeric callback codes into init,
 * login, payment and logout results, which go to ENLoginManager, ENZhifuManager or back onto the
 * bus. Analytics events posted by the game are renamed through a static lookup table, and only
 * names with an entry reach the SDK tracker. Role updates become HYRoleInfo submissions, and exit
 * and review requests open the SDK back handler, a confirm dialog or the store page.
 */
package com.brirator.en;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.hy.sdk.HYSdk;
import com.hy.sdk.HYSdkCallBack;
import com.hy.sdk.bean.HYLoginResult;
import com.hy.sdk.bean.HYRoleInfo;
import com.brirator.app.SplashView;
import com.brirator.core.constant.AdjustEventBuild;
import com.brirator.core.constant.EventType;
import com.brirator.core.constant.LifecycleEventType;
import com.brirator.core.entity.BaseResult;
import com.brirator.core.entity.BasicInfo;
import com.brirator.core.entity.role.RoleInfo;
import com.brirator.core.entity.role.RoleType;
import com.brirator.core.event.AdsEventsEvent;
import com.brirator.core.event.AppReviewEvent;
import com.brirator.core.event.ExitGameEvent;
import com.brirator.core.event.ExitGameResultEvent;
import com.brirator.core.event.LifecycleEvent;
import com.brirator.core.event.SdkEventManager;
import com.brirator.core.event.SplashEvent;
import com.brirator.core.event.SplashResultEvent;
import com.brirator.core.event.UpdateRoleInfoEvent;
import com.brirator.core.log.DebugUtils;
import com.brirator.core.log.LyLog;
import com.brirator.core.util.ContextUtil;
import com.brirator.core.util.ResourceUtil;
import com.brirator.core.util.RunnableHandler;
import com.brirator.core.util.SharedPreferencesUtils;
import com.brirator.core.util.UUIDUtil;
import com.brirator.task.init.bean.InitResData;
import com.brirator.task.init.bean.InitStatusCode;
import com.brirator.task.init.bean.ReqInitEvent;
import com.brirator.task.init.bean.ReqInitResultEvent;
import com.brirator.task.login.bean.AccountStatusCode;
import com.brirator.widget.alert.UIAlertDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ENInitManager {

    /**
     * Maps internal event names to the names sent to the SDK tracker. It is static and stays empty
     * until initEventName runs on application create, so trackEvent drops every event before then.
     */
    private static Map<String, String> usaEventNameMap = new HashMap<>();

    /**
     * These constants are the tracker-side names stored as values in usaEventNameMap. For
     * sdkLoginSuccess, openLoginWindow and startLoadingCreateScene the value equals its key, so
     * passing the constant to trackEvent finds its own table entry.
     */
    public static final String startGame = "startGame";
    public static final String tutorialComplete = "tutorialComplete";
    public static final String joinTheAlliance = "joinTheAlliance";
    public static final String WeekCard = "WeekCard";
    public static final String MonthCard = "MonthCard";
    public static final String startLoadingMainAssetsBundle = "startLoadingMainAssetsBundle";
    public static final String showLoadingWindow = "showLoadingWindow";
    public static final String startUpdateAssets = "startUpdateAssets";
    public static final String startUpdateAssetsEnd = "startUpdateAssetsEnd";
    public static final String openLoginWindow = "openLoginWindow";
    public static final String sdkLoginSuccess = "sdkLoginSuccess";
    public static final String startLoadingCreateScene = "startLoadingCreateScene";
    public static final String checkPackUpdate = "checkPackUpdate";
    public static final String checkPackUpdateSuccess = "checkPackUpdateSuccess";
    public static final String cdnDownloadStart = "cdnDownloadStart";
    public static final String cdnDownloadEnd = "cdnDownloadEnd";
    public static final String startLoadingImage = "startLoadingImage";

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class.
     * Class initialisation makes that creation happen once, even across threads.
     */
    private static class ENInitManagerHolder {
        public static final ENInitManager manager = new ENInitManager();
    }

    private ENInitManager() {

        // Registration lets the @Subscribe methods below receive bus events. It must happen before
        // anything posts LifecycleEvent or ReqInitEvent, or those events have no receiver here.
        SdkEventManager.register(this);

        // Touching both singletons constructs them, which registers them on the bus too, so
        // creating this manager brings the login and payment handlers online with it.
        ENLoginManager.getInstance();
        ENZhifuManager.getInstance();
    }

    public static ENInitManager getInstance() {
        return ENInitManagerHolder.manager;
    }

    /**
     * Prefers the version_name field of the JSON stored under "gameInfo" in shared preferences. An
     * empty preference, unparseable JSON, an absent key or an empty value falls back to the
     * installed app's version name. For example, a stored {"version_name":"x"} yields "x", while
     * an empty preference yields BasicInfo's version.
     */
    private String getGameVersion() {
        String gameVersion = null;
        String gameInfo = SharedPreferencesUtils.getString("gameInfo");
        if (!TextUtils.isEmpty(gameInfo)) {
            try {
                JSONObject json = new JSONObject(gameInfo);
                if (json.has("version_name"))
                    gameVersion = json.get("version_name").toString();
            } catch (Throwable e) {
            }
        }
        if (TextUtils.isEmpty(gameVersion))
            gameVersion = BasicInfo.getInstance().getVersionName();
        return gameVersion;
    }

    /**
     * 生命周期回调
     *
     * @param lifecycleEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appLifecycle(LifecycleEvent lifecycleEvent) {
        // Application create configures the SDK before any activity callback. initEventName must
        // run before the start event is tracked, otherwise srv_appstart_token_req has no table
        // entry and is dropped.
        if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onApplicationCreate) {
            HYSdk.getInstance().setDebug(DebugUtils.getInstance().isEnableDebug());
            String gameVersion = getGameVersion();
            HYSdk.getInstance().setGameVersion(gameVersion);
            initEventName();
            //开始游戏打点
            trackEvent("srv_appstart_token_req", null);
            LyLog.v("USA > onApplicationCreate " + (lifecycleEvent.getSavedIntstanceState() == null));
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityCreate) {
            // The other branches each forward the matching activity callback and its arguments to
            // the SDK one-to-one; lifecycle types not listed here are ignored.
            HYSdk.getInstance().onCreate(lifecycleEvent.getActivity(), lifecycleEvent.getSavedIntstanceState());
            LyLog.v("USA > onGameActivityCreate ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityNewIntent) {
            HYSdk.getInstance().onNewIntent(lifecycleEvent.getActivity(), lifecycleEvent.getData());
            LyLog.v("USA > onGameActivityNewIntent ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityStop) {
            HYSdk.getInstance().onStop(lifecycleEvent.getActivity());
            LyLog.v("USA > onGameActivityStop ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityDestroy) {
            // On destroy the SDK-wide teardown is called before the per-activity onDestroy.
            HYSdk.getInstance().onDestroySdk();
            HYSdk.getInstance().onDestroy(lifecycleEvent.getActivity());
            LyLog.v("USA > onGameActivityDestroy ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityResume) {
            HYSdk.getInstance().onResume(lifecycleEvent.getActivity());
            LyLog.v("USA > onGameActivityResume ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityResult) {
            HYSdk.getInstance().onActivityResult(lifecycleEvent.getRequestCode(), lifecycleEvent.getResultCode(), lifecycleEvent.getData());
            LyLog.v("USA > onGameActivityResult ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityPause) {
            HYSdk.getInstance().onPause(lifecycleEvent.getActivity());
            LyLog.v("USA > onGameActivityPause ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityStart) {
            HYSdk.getInstance().onStart(lifecycleEvent.getActivity());
            LyLog.v("USA > onGameActivityStart ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameActivityReStart) {
            HYSdk.getInstance().onRestart(lifecycleEvent.getActivity());
            LyLog.v("USA > onGameActivityReStart ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onGameWindowFocusChanged) {
            HYSdk.getInstance().onWindowFocusChanged(lifecycleEvent.isHasFocus());
            LyLog.v("USA > onGameWindowFocusChanged ");
        } else if (lifecycleEvent.getLifecycleEventType() == LifecycleEventType.onRequestPermissionsResult) {
            HYSdk.getInstance().onRequestPermissionsResult(lifecycleEvent.getActivity(), lifecycleEvent.getRequestCode(), lifecycleEvent.getPermissions(), lifecycleEvent.getGrantResults());
            LyLog.v("USA > onRequestPermissionsResult ");
        }
    }

    /**
     * 评价
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appPingfen(AppReviewEvent event) {
        Intent intent;
        try {
            // Opens the store app through a market: URI. If that start throws, for example because
            // no app handles the scheme, the catch retries with the store's web page.
            Uri uri = Uri.parse("market://details?id=" + ContextUtil.getGameActivity().getPackageName());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtil.getGameActivity().startActivity(intent);
        } catch (Throwable e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + ContextUtil.getGameActivity().getPackageName());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            ContextUtil.getGameActivity().startActivity(intent);
        }
    }

    /**
     * SplashView闪屏事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashEvent(SplashEvent event) {
        // Shows the splash view and, once its listener reports finish, posts an empty
        // SplashResultEvent so the game can move past the splash.
        SplashView.showSplashView(event.getActivity(), event.getViewGroup(), new SplashView.SplashFinishListener() {
            @Override
            public void onFinish() {
                SdkEventManager.postEvent(new SplashResultEvent.Builder().build());
            }
        });
    }

    /**
     * 请求初始化事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestInit(ReqInitEvent event) {
        Log.v("LyLog", "ENInitManager request init");
        // Init is asynchronous: the outcome arrives later through initCallback as code 1 or -1,
        // which posts ReqInitResultEvent. Login requests made before then are held back by
        // ENLoginManager's retry loop.
        HYSdk.getInstance().init(ContextUtil.getGameActivity(), initCallback);
    }

    /**
     * The single callback handed to init. handleSDKCallback treats it as the channel for init,
     * login, payment, logout and pre-pay results alike, and tells them apart by resultCode.
     */
    private HYSdkCallBack initCallback = new HYSdkCallBack() {

        @Override
        public void callback(int resultCode, Object result) {
            handleSDKCallback(resultCode, result);
        }
    };

    /**
     * Dispatches on the SDK result code and ignores unknown codes. The type of result depends on
     * the code: an HYLoginResult for 2, a String for 109, and for the other codes only its
     * toString is used.
     */
    private void handleSDKCallback(final int resultCode, Object result) {
        switch (resultCode) {
            case -6:
                // 取消支付
                ENZhifuManager.getInstance().payCancel();
                break;
            case 2:
                // 第三方的登录回调
                HYLoginResult loginResult = (HYLoginResult) result;
                // A login callback whose getD holds no user data is reported as a failure instead
                // of a success.
                HYLoginResult.ddto sdkUser = loginResult.getD();
                if (sdkUser != null) {
                    trackEvent(ENInitManager.sdkLoginSuccess, null);
                    ENLoginManager.getInstance().thirdLoginResult(sdkUser, AccountStatusCode.SUCCESS.getCode(), AccountStatusCode.SUCCESS.getDes());
                } else {
                    Log.e("LyLog", "ENInitManager login fail userInfo is null");
                    ENLoginManager.getInstance().thirdLoginResult(null, AccountStatusCode.FAIL.getCode(), AccountStatusCode.FAIL.getDes());
                }
                break;
            case -2:
                //登录失败
                try {
                    // result may be null here, and the try keeps this log line from aborting the
                    // case, so the failure still reaches ENLoginManager.
                    Log.e("LyLog", "ENInitManager login fail code>" + resultCode + "  result>" + result.toString());
                } catch (Throwable e) {
                }
                ENLoginManager.getInstance().thirdLoginResult(null, AccountStatusCode.FAIL.getCode(), AccountStatusCode.FAIL.getDes());
                break;
            case -3:
                //支付失败
                ENZhifuManager.getInstance().payFail(result.toString());
                Log.e("LyLog", "ENInitManager pay fail desc>" + result.toString());
                break;
            case 3:
                //支付成功
                ENZhifuManager.getInstance().paySuccess(result.toString());
                Log.v("LyLog", "ENInitManager pay success");
                break;
            case -1:
                //初始化失败
                ENLoginManager.getInstance().setInitStatus(false);
                initResult(resultCode, result.toString());
                Log.v("LyLog", "ENInitManager init fail code>" + resultCode);
                break;
            case 1:
                //初始化成功
                ENLoginManager.getInstance().setInitStatus(true);
                // On success a fresh UUID becomes the unique id and the device id is set to a
                // fixed label before the SUCCESS init result is posted.
                BasicInfo.getInstance().setUniqueId(UUIDUtil.getUUID());
                BasicInfo.getInstance().setDeviceId("USA-Did");
                initResult(InitStatusCode.SUCCESS.getCode(), InitStatusCode.SUCCESS.getDes());
                Log.v("LyLog", "ENInitManager init success");
                break;
            case 10:
                //注销回调
                Log.v("LyLog", "ENInitManager logout");
                ENLoginManager.getInstance().sdkLogout();
                break;
            case 109:
                //预支付商品
                String skuId = (String) result;
                // Pre-pay only logs the SKU id string; nothing is forwarded.
                LyLog.v("USA > PrePay skuid:" + skuId);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps code and message in a BaseResult inside InitResData and posts it as
     * ReqInitResultEvent. That event reaches every subscriber on the bus, including this class's
     * own initResult handler.
     */
    private void initResult(int code, String msg) {
        InitResData initResData = new InitResData.Builder()
                .res(new BaseResult(code, msg))
                .build();
        ReqInitResultEvent reqInitResultEvent = new ReqInitResultEvent();
        reqInitResultEvent.setResult(initResData, initResData.getRes());
        SdkEventManager.postEvent(reqInitResultEvent);
    }

    /**
     * 接受初始化结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initResult(ReqInitResultEvent event) {
        event.getRes().getCode();
        InitStatusCode.SUCCESS.getCode();
    }

    /**
     * 角色信息接受
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roleInfo(UpdateRoleInfoEvent event) {
        // Copies the game's role fields into an HYRoleInfo. The SDK role id comes from the display
        // id, and a null zone name becomes an empty string for gameLevel.
        RoleInfo roleInfo = event.getRoleInfo();
        HYRoleInfo hyrole = new HYRoleInfo();
        hyrole.setVipLevel(roleInfo.getVipLevel());
        hyrole.setServerId(roleInfo.getServerId());
        hyrole.setServerName(roleInfo.getServerName());
        hyrole.setRoleId(roleInfo.getRoleShowId());
        hyrole.setRoleName(roleInfo.getRoleName());
        hyrole.setRoleLevel(roleInfo.getRoleLevel());
        hyrole.setGameLevel(roleInfo.getZoneName() == null ? "" : roleInfo.getZoneName());
        // The payment manager receives the role for every role type, including types that submit
        // nothing to the SDK below.
        ENZhifuManager.getInstance().setRoleInfo(roleInfo);
        try {
            // The sub type string marks the reported role action: 0 for created, 2 for level up, 3
            // for login. Any other role type submits nothing.
            if (roleInfo.getRoleType() == RoleType.ROLE_CREATED) {
                //创建角色
                hyrole.setSubType("0");
                HYSdk.getInstance().submitRoleInfo(ContextUtil.getGameActivity(), hyrole);
                trackEvent(ENInitManager.startLoadingCreateScene, null);
            } else if (roleInfo.getRoleType() == RoleType.ROLE_LEVELUP) {
                //角色升级
                hyrole.setSubType("2");
                HYSdk.getInstance().submitRoleInfo(ContextUtil.getGameActivity(), hyrole);
            } else if (roleInfo.getRoleType() == RoleType.ROLE_LOGIN) {
                //进入游戏
                hyrole.setSubType("3");
                HYSdk.getInstance().submitRoleInfo(ContextUtil.getGameActivity(), hyrole);
                // After a login submission, the same HYRoleInfo is sent again 1500 ms later with
                // sub type 1. The runnable runs after this method returns, so the catch below does
                // not cover it.
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hyrole.setSubType("1");
                        HYSdk.getInstance().submitRoleInfo(ContextUtil.getGameActivity(), hyrole);
                    }
                }, 1500);
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Without a threadMode, EventBus calls this on the posting thread, so trackEvent may run off
     * the main thread here.
     */
    @Subscribe
    public void trackEventEvent(AdsEventsEvent event) {
        trackEvent(event.getEventName(), event.getExtendParams());
    }

    /**
     * Adds the pair only when both key and value are non-empty. Otherwise an empty map is sent,
     * which toObjectMap turns into null.
     */
    private void trackEvent(String eventName, String key, String value) {
        Map<String, String> extendParams = new HashMap<>();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extendParams.put(key, value);
        }
        trackEvent(eventName, extendParams);
    }

    /**
     * Expands eventName through AdjustEventBuild into one or more names, or uses eventName itself
     * when that yields null or nothing. Each non-empty name with a table entry is sent under its
     * mapped name; the rest are skipped. For example, "join_guild" that expands to nothing is
     * looked up directly and sent as "joinTheAlliance".
     */
    void trackEvent(String eventName, Map<String, String> extendParams) {
        Log.v("LyLog", "USA > trackEvent " + eventName);
        String[] adjustEventNames = AdjustEventBuild.createAdjustEventNames(eventName, extendParams);
        if (adjustEventNames == null || adjustEventNames.length == 0)
            adjustEventNames = new String[]{eventName};
        if (adjustEventNames != null && adjustEventNames.length > 0) {
            for (int i = 0; i < adjustEventNames.length; i++) {
                String adjustEventName = adjustEventNames[i];
                if (TextUtils.isEmpty(adjustEventName))
                    continue;
                if (!usaEventNameMap.containsKey(adjustEventName))
                    continue;
                String usaEventName = usaEventNameMap.get(adjustEventName);
                Log.v("LyLog", "ENInitManager HYSdk.getInstance().trackEvent(" + usaEventName + ")");
                // toObjectMap runs once per sent name, so each SDK call receives its own copy of
                // the same parameters, or null when there are none.
                HYSdk.getInstance().trackEvent(usaEventName, toObjectMap(extendParams));
            }
        }
    }

    /**
     * 游戏退出
     *
     * @param exitGameEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gameExit(ExitGameEvent exitGameEvent) {
        String packageName = ContextUtil.getApplicationContext().getPackageName();
        // A package name equal to or starting with the listed prefix hands the back action to the
        // SDK and shows no dialog.
        if (!TextUtils.isEmpty(packageName) && (packageName.equals("com.anchorpanic.jf") || packageName.startsWith("com.anchorpanic.jf"))) {
            HYSdk.getInstance().onBackPressed(ContextUtil.getGameActivity());
            return;
        }
        // Otherwise a dialog that outside taps cannot dismiss asks for confirmation. The submit
        // button only closes it, so the game continues. The cancel button is the exit choice and
        // posts an EXIT_RES result with isExit true.
        new UIAlertDialog.Builder(ContextUtil.getCurrentActivity())
                .setMessage(ResourceUtil.findStringByName("dialog_exitgame_msg"))
                .setSubmitClickListener(ResourceUtil.findStringByName("dialog_continuegame_btn"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelClickListener(ResourceUtil.findStringByName("dialog_exitgame_btn"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SdkEventManager.postEvent(new ExitGameResultEvent.Builder(EventType.EXIT_RES).isExit(true).build());
            }
        }).allowOutsideDismiss(false)
                .build().show();
    }

    /**
     * Keys are internal event names and values are tracker names. Because the map is static and
     * keyed, running this again only overwrites the same entries.
     */
    private void initEventName() {
        usaEventNameMap.put("srv_appstart_token_req", startGame);
        usaEventNameMap.put("pass_lv_1003", tutorialComplete);
        usaEventNameMap.put("join_guild", joinTheAlliance);
        usaEventNameMap.put("WeekCard", WeekCard);
        usaEventNameMap.put("MonthCard", MonthCard);
        usaEventNameMap.put("preload", startLoadingMainAssetsBundle);
        usaEventNameMap.put("starup_loading", showLoadingWindow);
        usaEventNameMap.put("start_hot_update", startUpdateAssets);
        usaEventNameMap.put("end_hot_update", startUpdateAssetsEnd);
        usaEventNameMap.put("openLoginWindow", openLoginWindow);
        usaEventNameMap.put("sdkLoginSuccess", sdkLoginSuccess);
        usaEventNameMap.put("startLoadingCreateScene", startLoadingCreateScene);
        usaEventNameMap.put("start_check_sub_download", checkPackUpdate);
        usaEventNameMap.put("end_check_sub_download", checkPackUpdateSuccess);
        usaEventNameMap.put("start_sub_download", cdnDownloadStart);
        usaEventNameMap.put("end_sub_download", cdnDownloadEnd);
        usaEventNameMap.put("start_login_loading", startLoadingImage);

    }

    /**
     * Returns null for a null or empty map; otherwise returns a new map with the same String
     * pairs, typed as Object for the SDK call.
     */
    private Map<String, Object> toObjectMap(Map<String, String> extendMap) {
        if (extendMap == null || extendMap.size() == 0)
            return null;
        Map<String, Object> copyMap = new HashMap<>();
        Iterator<String> iterator = extendMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = extendMap.get(key);
            copyMap.put(key, value);
        }
        return copyMap;
    }
}
