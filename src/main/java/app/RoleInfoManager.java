/*
 * Tracks the current game role and turns role events into analytics events, unconsumed-purchase
 * queries and a repeating online-time report. handleRoleEvent stores the role that
 * reportOnlineTime later reads, so a role event must come before any report runs. The config
 * getters read sdkParams and fall back to an empty string, with a log line, when it is null. Game
 * callbacks go through the SdkCore singleton's callback. sendCallback posts them on mainHandler,
 * while logout calls the callback directly with code 10.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hy.sdk.HYSdk;
import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.HYSdkCallBack;
import com.hy.sdk.bean.HYLoginResult;
import com.hy.sdk.bean.HYPayInfo;
import com.hy.sdk.bean.HYRoleInfo;
import com.hy.sdk.track.EventTrackManager;

import app.login.LoginManager;
import app.login.LoginType;
import app.platform.AccountService;
import core.SdkApi;
import core.SdkConfig;
import core.SdkHolder;
import core.SdkUtils;
import core.LogOnlyCallback;
import http.HttpClient;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class RoleInfoManager {
    /**
     * Cached preferences handle, null until getPrefs first creates it.
     */
    public SharedPreferences prefs;

    public ScheduledFuture reportTask;

    /**
     * Source for every config getter below; while null, each getter logs and returns "".
     */
    public SdkConfig sdkParams;

    /**
     * Delivery thread for sendCallback; it must be set before sendCallback finds a registered
     * callback.
     */
    public Handler mainHandler;

    /**
     * Role from the latest handleRoleEvent, read again by each online-time report.
     */
    public HYRoleInfo roleInfo;

    /**
     * Runs the online-time report; it must be set before scheduleOnlineReport is called.
     */
    public ScheduledExecutorService scheduler;

    // Reports the current role's online time (one 180 s interval) to the log endpoint.
    public final void reportOnlineTime(Context context) {
        // The role is read at send time, so reports after a newer role event carry the new role;
        // roleInfo must be non-null by then.
        HYRoleInfo hyRoleInfo = this.roleInfo;
        HashMap params = new HashMap();
        SdkCore sdkCore = SdkCore.getInstance();
        params.put("game", sdkCore.roleManager.getGameId());
        params.put("eventType", "GameOnlineTime");
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        HashMap data = new HashMap();
        SdkUtils sdkUtils = SdkHolder.state;
        // Common, device and app parameters are merged in that order, so a key present in a later
        // map overwrites the earlier value.
        data.putAll(sdkUtils.buildCommonParams(context));
        data.putAll(sdkUtils.buildDeviceParams(context));
        data.putAll(sdkUtils.buildAppParams(context));
        HYLoginResult loginResult = sdkUtils.loginResult;
        // uid is included only once a login result exists.
        if (loginResult != null) {
            data.put("uid", loginResult.getD().getUid());
        }
        // Fixed rather than measured: 180 matches the 3-minute delay in scheduleOnlineReport (3 ×
        // 60 = 180).
        data.put("seconds", 180);
        data.put("role_id", hyRoleInfo.getRoleId());
        data.put("role_name", hyRoleInfo.getRoleName());
        data.put("server_id", hyRoleInfo.getServerId());
        data.put("server_name", hyRoleInfo.getServerName());
        data.put("level", hyRoleInfo.getRoleLevel());
        data.put("game_level", hyRoleInfo.getGameLevel());
        data.put("vip_level", hyRoleInfo.getVipLevel());
        data.put("power", hyRoleInfo.getPower());
        data.put("remain_quantity", hyRoleInfo.getBalance());
        // The data map travels as one JSON string in the "data" parameter, beside the flat
        // top-level fields.
        JSONObject json = new JSONObject(data);
        params.put("data", json.toString());
        // When sdkParams is null, getLogUrl returns "" and the request path starts at
        // "/v1/LogHandle/Common".
        HttpClient.getInstance().post(sdkCore.roleManager.getLogUrl() + "/v1/LogHandle/Common", params, new LogOnlyCallback());
    }

    /**
     * An exception in the try block skips its remaining steps, for example clearLoginInfo, but is
     * only printed, so the code-10 callback still fires.
     */
    public static void logout() {
        Log.e("HYSdk", "logout");
        try {
            LoginManager inst = LoginManager.INSTANCE;
            HashMap<LoginType, AccountService> providers = inst.loginProviders;
            if (providers != null) {
                for (LoginType it : providers.keySet()) {
                    inst.loginProviders.get(it).logout();
                }
            }
            SdkUtils.clearLoginInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent on the calling thread, unlike sendCallback, which posts to mainHandler.
        if (SdkCore.getInstance().callback != null) {
            SdkCore.getInstance().callback.callback(10, "logout");
        }
    }

    /**
     * Returns "" instead of null when sdkParams is missing, as getServerUrl, getLogUrl and
     * getGameId also do.
     */
    public final String getAppKey() {
        SdkConfig sdkConfig = this.sdkParams;
        if (sdkConfig == null) {
            Log.e("HYSDK", "sdkParams is null");
            return "";
        }
        return sdkConfig.appKey;
    }

    public final String getServerUrl() {
        SdkConfig sdkConfig = this.sdkParams;
        if (sdkConfig == null) {
            Log.e("HYSDK", "sdkParams is null");
            return "";
        }
        return sdkConfig.serverUrl;
    }

    public final String getLogUrl() {
        SdkConfig sdkConfig = this.sdkParams;
        if (sdkConfig == null) {
            Log.e("HYSDK", "sdkParams is null");
            return "";
        }
        return sdkConfig.logUrl;
    }

    /**
     * The preferences file is named "hy" and private to the app; the SDK application context must
     * exist at the first call.
     */
    public final SharedPreferences getPrefs() {
        if (this.prefs == null) {
            // Created lazily on first use.
            this.prefs = HYSdkApplication.getContext().getSharedPreferences("hy", Context.MODE_PRIVATE);
        }
        return this.prefs;
    }

    // Restarts the periodic online-time report (every 3 minutes).
    public final void scheduleOnlineReport(Context context) {
        // Any live task is cancelled with interruption first, so repeated calls replace the report
        // instead of adding a second one.
        if (this.reportTask != null && !this.reportTask.isCancelled()) {
            this.reportTask.cancel(true);
            this.reportTask = null;
        }
        // The first run comes 3 minutes after scheduling, and each later run 3 minutes after the
        // previous one ends. An exception thrown by a run stops all later runs.
        this.reportTask = this.scheduler.scheduleWithFixedDelay(() -> reportOnlineTime(context), 3L, 3L, TimeUnit.MINUTES);
    }

    public final String getGameId() {
        SdkConfig sdkConfig = this.sdkParams;
        if (sdkConfig == null) {
            Log.e("HYSDK", "sdkParams is null");
            return "";
        }
        return sdkConfig.gameId;
    }

    /**
     * Reads the callback once and posts delivery to mainHandler; with no callback registered, only
     * the code is logged.
     */
    public final void sendCallback(final int i, final Object obj) {
        final HYSdkCallBack callback = SdkCore.getInstance().callback;
        if (callback != null) {
            this.mainHandler.post(() -> callback.callback(i, obj));
            return;
        }
        Log.e("HYSdk", "code:" + i + "msg:sdk callback is null");
    }

    // Sub-types: "1" enter game, "3" select server, "0" create role, "2" level up.
    public final void handleRoleEvent(Activity activity, HYRoleInfo roleInfo) {
        // Stored before branching, so every sub-type, unrecognised ones included, updates the role
        // used by online reports.
        this.roleInfo = roleInfo;
        if ("1".equals(roleInfo.getSubType())) {
            // Only server and role identity are set; this scopes the unconsumed-purchase query.
            HYPayInfo payInfo = new HYPayInfo();
            payInfo.setServerId(roleInfo.getServerId());
            payInfo.setServerName(roleInfo.getServerName());
            payInfo.setRoleId(roleInfo.getRoleId());
            payInfo.setRoleName(roleInfo.getRoleName());
            BillingState billingState = SdkCore.getInstance().billingState;
            SdkUtils sdkUtils = SdkHolder.state;
            sdkUtils.logDebug("\u5f00\u59cb\u67e5\u8be2\u672a\u6d88\u8017\u8ba2\u5355");
            // Example: last query at 10000 ms and now 12500 ms gives 2500 < 3000, so the query is
            // skipped and lastQueryTime stays 10000.
            long now = System.currentTimeMillis();
            // Unconsumed purchases are queried at most once every 3 seconds.
            if (now - billingState.lastQueryTime < 3000L) {
                sdkUtils.logDebug("\u67e5\u8be2\u8fc7\u4e8e\u9891\u7e41\uff0c\u8df3\u8fc7\u672c\u6b21\u67e5\u8be2");
            } else {
                // Recorded before the readiness check, so an attempt refused because the client is
                // not ready still opens a new 3-second window; billingClient must be non-null.
                billingState.lastQueryTime = now;
                if (!billingState.billingClient.isIabSetupOk()) {
                    Log.e("HYSdk", "\u67e5\u8be2\u5931\u8d25\uff1aBillingClient\u672a\u5c31\u7eea");
                } else {
                    billingState.billingClient.queryPurchases(payInfo);
                }
            }
            EventTrackManager.innerTrackEvent(activity, "event_enterGame", null);
            // The internal event fires at once; the public trackEvent follows 1000 ms later on the
            // main looper.
            new Handler(Looper.getMainLooper()).postDelayed(() -> HYSdk.getInstance().trackEvent("startEnterGame", null), 1000);
            // Each enter-game event restarts the online report, using this activity as its
            // context.
            scheduleOnlineReport(activity);
            SdkApi.reportRoleInfo(activity, "RoleLogin", roleInfo);
        } else if ("3".equals(roleInfo.getSubType())) {
            EventTrackManager.innerTrackEvent(activity, "event_selectServer", null);
            new Handler(Looper.getMainLooper()).postDelayed(() -> HYSdk.getInstance().trackEvent("selectServer", null), 1000);
        } else if ("0".equals(roleInfo.getSubType())) {
            EventTrackManager.innerTrackEvent(activity, "event_createRole", null);
            // Only create-role and enter-game report role info through SdkApi; select-server and
            // level-up send tracking events only.
            SdkApi.reportRoleInfo(activity, "CreateRole", roleInfo);
            new Handler(Looper.getMainLooper()).postDelayed(() -> HYSdk.getInstance().trackEvent("startCreateRole", null), 1000);
        } else {
            // Level-up event names append the level: level 12 gives "roleLevel12" now and
            // "castleLevel12" after 1000 ms. Any other sub-type only updates roleInfo.
            if ("2".equals(roleInfo.getSubType())) {
                EventTrackManager.innerTrackEvent(activity, "roleLevel" + roleInfo.getRoleLevel(), null);
                new Handler(Looper.getMainLooper()).postDelayed(() -> HYSdk.getInstance().trackEvent("castleLevel" + roleInfo.getRoleLevel(), null), 1000);
            }
        }
    }
}
