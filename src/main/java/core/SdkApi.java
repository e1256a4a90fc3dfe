/*
 * Builds and sends the SDK's account, payment and report requests. Each method creates a HashMap
 * and fills it from the shared SdkHolder.state (common, device and app parameters, and the uid and
 * token of the stored login result) and from SdkCore's role manager. It then hands the map to the
 * HttpClient singleton, which posts it on a worker thread and passes the answer to the given HTTP
 * callback. Account and payment calls go to the server URL. The role, pay, event and ad reports go
 * to a log URL and wrap their fields as one JSON string under "data". saveInitResult stores the
 * init token that login sends later, so init must be saved before login.
 */
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.SdkCore;

import com.hy.sdk.bean.HYPayInfo;
import com.hy.sdk.bean.HYRoleInfo;

import app.auth.StringCache;

import http.HttpClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Server requests of the SDK
 */
public final class SdkApi {
    public boolean autoLogin;
    public Runnable pendingTask;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ReportQueryTask queryTask = new ReportQueryTask(this);

    /**
     * Reads the "d" object of an init response; if it is missing, the method returns without
     * calling back, so a caller waiting for 110 gets nothing. optInt gives 0 for an absent flag,
     * so a missing quick_stat or af_log_stat leaves that setting off; only the value 1 turns it
     * on.
     */
    public static void saveInitResult(JSONObject r, String msg, ResultCallback callback) {
        JSONObject d = r.optJSONObject("d");
        if (d == null) return;
        SdkUtils state = SdkHolder.state;
        // The whole "d" object is kept as text before single fields are copied into state.
        SdkUtils.saveInitParam(d.toString());
        state.initToken = d.optString("token");
        state.silentLoginEnabled = d.optInt("quick_stat") == 1;
        state.verified = d.optInt("af_log_stat") == 1;
        callback.callback(110, msg);
    }

    /**
     * Needs state.loginResult to be set, as its uid and token are read directly. The common,
     * device and app parameters are added after the caller's map, so on a shared key they replace
     * the caller's value.
     */
    public static void bindAccount(Context context, HashMap params, ResultCallback callback) {
        HashMap query = new HashMap<>();
        query.putAll(params);
        SdkUtils state = SdkHolder.state;
        query.put("uid", state.loginResult.getD().getUid());
        query.put("token", state.loginResult.getD().getToken());
        query.put("is_register", 0);
        query.putAll(state.buildCommonParams(context));
        query.putAll(state.buildDeviceParams(context));
        query.putAll(state.buildAppParams(context));
        String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/Account/bind";
        // The answer goes through LoginCallback, which wraps the caller's callback.
        HttpClient.getInstance().post(url, query, new LoginCallback(callback));
    }

    /**
     * Sends the caller's fields plus the stored af_data (empty when nothing is saved under
     * "afData") and the init token. Because of the putAll order, common, device and app parameters
     * win over caller keys of the same name. LoginResultCallback, which also gets this SdkApi,
     * handles the answer.
     */
    public final void login(Context context, HashMap params, ResultCallback callback) {
        HashMap query = new HashMap<>();
        query.putAll(params);
        SdkUtils state = SdkHolder.state;
        query.put("af_data", SdkCore.getInstance().roleManager.getPrefs().getString("afData", ""));
        // This is the token that saveInitResult kept from the init response.
        query.put("token", state.initToken);
        query.putAll(state.buildCommonParams(context));
        query.putAll(state.buildDeviceParams(context));
        query.putAll(state.buildAppParams(context));
        String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/User/Login";
        HttpClient.getInstance().post(url, query, new LoginResultCallback(this, callback));
    }

    /**
     * Unlike login, the common parameters go in first here, so the role and purchase fields put
     * afterwards win on a shared key. uid and token are sent only when a login result exists.
     */
    public final void notifyGooglePay(Context context, HashMap params, HYPayInfo payInfo, ResultCallback callback) {
        HashMap query = new HashMap<>();

        SdkUtils state = SdkHolder.state;
        query.putAll(state.buildCommonParams(context));
        query.putAll(state.buildDeviceParams(context));
        query.putAll(state.buildAppParams(context));

        if (state.loginResult != null) {
            query.put("uid", state.loginResult.getD().getUid());
            query.put("token", state.loginResult.getD().getToken());
        }
        query.put("role_id", payInfo.getRoleId());
        query.put("role_name", payInfo.getRoleName());
        query.put("server_id", payInfo.getServerId());
        query.put("server_name", payInfo.getServerName());
        query.put("prop_id", payInfo.getProductId());
        // Purchase fields come from params, and getOrDefault sends an empty string for an absent
        // key; for example, with no "order_no" entry the server gets order_no "".
        query.put("signature", params.getOrDefault("signature", ""));
        query.put("original", params.getOrDefault("original", ""));
        query.put("purchase_token", params.getOrDefault("purchase_token", ""));
        query.put("user_info", params.getOrDefault("user_info", ""));
        query.put("order_no", params.getOrDefault("order_no", ""));
        query.put("transactionId", params.getOrDefault("transactionId", ""));
        // Currency and price come from payInfo's original values, not from params.
        query.put("currencyCode", payInfo.getOriginalCurrency());
        query.put("price", payInfo.getOriginalPrice());
        query.put("query_id", params.getOrDefault("query_id", ""));

        String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/Notify/Google";
        // GiftReportCallback gets the built query and payInfo as well as the caller's callback.
        HttpClient.getInstance().post(url, query, new GiftReportCallback(this, callback, context, query, payInfo));
    }

    /**
     * Sends two levels. The outer map holds game, event type and a millisecond timestamp as text.
     * Device and role details go into an inner map, which is sent as one JSON string under "data".
     * uid is added only when logged in.
     */
    public static void reportRoleInfo(Context context, String eventType, HYRoleInfo roleInfo) {
        HashMap query = new HashMap<>();
        query.put("game", SdkCore.getInstance().roleManager.getGameId());
        query.put("eventType", eventType);
        query.put("ts", String.valueOf(System.currentTimeMillis()));
        HashMap data = new HashMap<>();

        SdkUtils state = SdkHolder.state;
        data.putAll(state.buildCommonParams(context));
        data.putAll(state.buildDeviceParams(context));
        data.putAll(state.buildAppParams(context));

        if (state.loginResult != null) data.put("uid", state.loginResult.getD().getUid());
        data.put("role_id", roleInfo.getRoleId());
        data.put("role_name", roleInfo.getRoleName());
        data.put("server_id", roleInfo.getServerId());
        data.put("server_name", roleInfo.getServerName());
        data.put("level", roleInfo.getRoleLevel());
        data.put("game_level", roleInfo.getGameLevel());
        data.put("vip_level", roleInfo.getVipLevel());
        data.put("power", roleInfo.getPower());
        data.put("remain_quantity", roleInfo.getBalance());

        query.put("data", new JSONObject(data).toString());
        String url = SdkCore.getInstance().roleManager.getLogUrl() + "/v1/LogHandle/Common";
        HttpClient.getInstance().post(url, query, new LogOnlyCallback());
    }

    /**
     * Sends no device or app parameters: only game, the event id and, when logged in, uid and
     * token.
     */
    public static void reportFinish(String eventId) {
        HashMap query = new HashMap<>();
        query.put("game", SdkCore.getInstance().roleManager.getGameId());

        SdkUtils state = SdkHolder.state;
        if (state.loginResult != null) {
            query.put("uid", state.loginResult.getD().getUid());
            query.put("token", state.loginResult.getD().getToken());
        }
        query.put("eventId", eventId);

        String url = SdkCore.getInstance().roleManager.getLogUrl() + "/v1/Report/Finish";
        HttpClient.getInstance().post(url, query, new LogOnlyCallback());
    }

    /**
     * Same layout as reportRoleInfo with eventType AFReport, but it needs a stored login result,
     * because its uid is read directly. amount and amountUsd go into the JSON as numbers.
     */
    public static void reportPayEvent(Context context, String event, String orderNo, Double amount, Double amountUsd, HYPayInfo payInfo) {
        HashMap query = new HashMap<>();
        query.put("game", SdkCore.getInstance().roleManager.getGameId());
        query.put("eventType", "AFReport");
        query.put("ts", String.valueOf(System.currentTimeMillis()));
        HashMap data = new HashMap<>();

        SdkUtils state = SdkHolder.state;
        data.putAll(state.buildCommonParams(context));
        data.putAll(state.buildDeviceParams(context));
        data.putAll(state.buildAppParams(context));

        data.put("uid", state.loginResult.getD().getUid());
        data.put("event", event);
        data.put("order_no", orderNo);
        data.put("amount", amount);
        data.put("amount_usd", amountUsd);
        data.put("role_id", payInfo.getRoleId());
        data.put("role_name", payInfo.getRoleName());
        data.put("server_id", payInfo.getServerId());
        data.put("server_name", payInfo.getServerName());
        data.put("level", payInfo.getRoleLevel());
        data.put("game_level", payInfo.getGameLevel());

        query.put("data", new JSONObject(data).toString());
        String url = SdkCore.getInstance().roleManager.getLogUrl() + "/v1/LogHandle/Common";
        HttpClient.getInstance().post(url, query, new LogOnlyCallback());
    }

    public static void reportEvent(Context context, String event) {
        HashMap query = new HashMap<>();
        // Takes the game and the log host from StringCache, while the other reports take them from
        // runtime.
        query.put("game", StringCache.getCached("game"));
        query.put("eventType", "AFReport");
        query.put("ts", String.valueOf(System.currentTimeMillis()));
        HashMap data = new HashMap<>();

        SdkUtils state = SdkHolder.state;
        data.putAll(state.buildCommonParams(context));
        data.putAll(state.buildDeviceParams(context));
        data.putAll(state.buildAppParams(context));
        data.put("event", event);

        if (state.loginResult != null) data.put("uid", state.loginResult.getD().getUid());
        // Role fields are added only when the role manager holds a role; otherwise the event goes
        // out with device and account data alone.
        if (SdkCore.getInstance().roleManager.roleInfo != null) {
            data.put("role_id", SdkCore.getInstance().roleManager.roleInfo.getRoleId());
            data.put("role_name", SdkCore.getInstance().roleManager.roleInfo.getRoleName());
            data.put("server_id", SdkCore.getInstance().roleManager.roleInfo.getServerId());
            data.put("server_name", SdkCore.getInstance().roleManager.roleInfo.getServerName());
            data.put("level", SdkCore.getInstance().roleManager.roleInfo.getRoleLevel());
            data.put("game_level", SdkCore.getInstance().roleManager.roleInfo.getGameLevel());
        }

        query.put("data", new JSONObject(data).toString());
        String url = StringCache.getCached("logUrl") + "/v1/LogHandle/Common";
        HttpClient.getInstance().post(url, query, new LogOnlyCallback());
    }

    /**
     * Ad unit report; only role_id is taken from the current role, and only when one is set.
     */
    public static void reportAdUnit(Context context, String event, String adUnitId) {
        HashMap query = new HashMap<>();
        query.put("game", SdkCore.getInstance().roleManager.getGameId());
        query.put("eventType", "AdUnitReport");
        query.put("ts", String.valueOf(System.currentTimeMillis()));
        HashMap data = new HashMap<>();

        SdkUtils state = SdkHolder.state;
        data.putAll(state.buildCommonParams(context));
        data.putAll(state.buildDeviceParams(context));
        data.putAll(state.buildAppParams(context));

        if (state.loginResult != null) data.put("uid", state.loginResult.getD().getUid());
        data.put("event", event);
        data.put("ad_id", adUnitId);
        if (SdkCore.getInstance().roleManager.roleInfo != null) data.put("role_id", SdkCore.getInstance().roleManager.roleInfo.getRoleId());

        query.put("data", new JSONObject(data).toString());
        String url = SdkCore.getInstance().roleManager.getLogUrl() + "/v1/LogHandle/Common";
        HttpClient.getInstance().post(url, query, new LogOnlyCallback());
    }

    /**
     * Without a login result it answers 1008 at once and sends nothing. Pay fields go in first,
     * then the common, device and app parameters, which win on a shared key. RedirectCallback
     * handles the answer.
     */
    public static void createH5Link(Context context, HYPayInfo payInfo, ResultCallback callback) {
        SdkUtils state = SdkHolder.state;
        if (state.loginResult == null) {
            callback.callback(1008, "Login first");
            return;
        }
        HashMap query = new HashMap<>();
        query.put("game", SdkCore.getInstance().roleManager.getGameId());
        query.put("ts", String.valueOf(System.currentTimeMillis()));
        query.put("uid", state.loginResult.getD().getUid());
        query.put("role_id", payInfo.getRoleId());
        query.put("role_name", payInfo.getRoleName());
        query.put("server_id", payInfo.getServerId());
        query.put("server_name", payInfo.getServerName());
        query.put("role_level", payInfo.getRoleLevel());
        query.put("game_level", payInfo.getGameLevel());
        query.put("prop_id", payInfo.getProductId());
        query.put("prop_name", payInfo.getProductName());
        query.put("cp_order_no", payInfo.getCpOrderId());
        query.put("attach", payInfo.getCustom());

        query.putAll(state.buildCommonParams(context));
        query.putAll(state.buildDeviceParams(context));
        query.putAll(state.buildAppParams(context));

        String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/WebUser/H5Link";
        HttpClient.getInstance().post(url, query, new RedirectCallback(callback));
    }

}
