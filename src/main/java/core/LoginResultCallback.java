/*
 * Processes a login reply. Code 1 is parsed into HYLoginResult, and a call to finishLogin is
 * stored as sdkApi.pendingTask. It runs at once on the main handler when the account state is 0;
 * otherwise the caller gets -111 with either the deleted-account text (auto login) or the state
 * number. finishLogin saves the login, tracks events, posts a login log, restarts the delayed
 * query task, sets the Firebase user id and reports 111.
 */
package core;

import android.app.Activity;
import android.content.Context;

import app.SdkCore;
import app.support.ResourceIds;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.hy.sdk.HYSdk;
import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.bean.HYLoginResult;
import com.hy.sdk.track.EventTrackManager;

import http.HttpClient;
import http.HttpCallback;

import java.util.HashMap;

import org.json.JSONObject;

public final class LoginResultCallback implements HttpCallback {
    public final ResultCallback listener;
    public final SdkApi sdkApi;

    public LoginResultCallback(SdkApi sdkApi, ResultCallback callback) {
        this.sdkApi = sdkApi;
        this.listener = callback;
    }

    @Override
    public final void onSuccess(String result) {
        listener.callback(-111, result);
    }

    @Override
    public final void onError(String errorMsg) {
        try {
            JSONObject json = new JSONObject(errorMsg);
            int code = json.getInt("code");
            if (code != 1) {
                String msg = json.optString("msg", HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_network")));
                listener.callback(-111, msg);
                return;
            }
            HYLoginResult data = new Gson().fromJson(errorMsg, HYLoginResult.class);
            // Deferred so a deleted account can still be confirmed by the user
            sdkApi.pendingTask = () -> finishLogin(errorMsg, data, listener);
            // A nonzero state leaves the task stored but unposted, for something else to post
            // later.
            if (data.getD().getAccountState() == 0) {
                sdkApi.mainHandler.post(sdkApi.pendingTask);
            } else if (sdkApi.autoLogin) {
                listener.callback(-111, HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_use_login_deleted_account")));
            } else {
                // Here the second argument is the numeric account state, not a string.
                listener.callback(-111, data.getD().getAccountState());
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.callback(-111, e.getMessage());
        }
    }

    /**
     * Login info is saved and marked before the callbacks and log building read state.loginResult.
     * The caller hears 111 only after the log post and query rescheduling have started.
     */
    public final void finishLogin(String originalMessage, HYLoginResult data, ResultCallback callback) {
        SdkUtils state = SdkHolder.state;
        state.saveLoginInfo(originalMessage);
        SdkUtils.markLoggedIn();
        SdkUtils.recordLoginType(data.getD().getAccountType() + "", originalMessage, data);
        state.logDebug(SdkCore.getInstance().roleManager.getPrefs().getString("all_login_info", ""));
        // When isNew is 1, a register event is tracked in addition to the login event.
        if (data.getD().getIsNew() == 1) {
            EventTrackManager.innerTrackEvent(HYSdk.getInstance().getContext(), "event_register", null);
        }
        EventTrackManager.innerTrackEvent(HYSdk.getInstance().getContext(), "event_login", null);
        SdkCore.getInstance().roleManager.sendCallback(2, data);
        Activity context = HYSdk.getInstance().getContext();
        // Top-level fields are game id, event type and timestamp; user, device and app fields go
        // as a JSON string under data.
        HashMap logData = new HashMap<>();
        logData.put("game", SdkCore.getInstance().roleManager.getGameId());
        logData.put("eventType", "Login");
        logData.put("ts", String.valueOf(System.currentTimeMillis()));
        HashMap params = new HashMap<>();
        params.putAll(state.buildCommonParams(context));
        params.putAll(state.buildDeviceParams(context));
        params.putAll(state.buildAppParams(context));
        params.put("uid", state.loginResult.getD().getUid());
        params.put("login_type", state.loginResult.getD().getLoginType());
        params.put("network_type", SdkUtils.networkType(context));
        logData.put("data", new JSONObject(params).toString());
        String url = SdkCore.getInstance().roleManager.getLogUrl() + "/v1/LogHandle/Common";
        HttpClient.getInstance().post(url, logData, new LogOnlyCallback());
        // Removing first keeps a single pending query task, which fires 30 seconds after the
        // latest login.
        sdkApi.mainHandler.removeCallbacks(sdkApi.queryTask);
        sdkApi.mainHandler.postDelayed(sdkApi.queryTask, 30000L);
        FirebaseAnalytics.getInstance(HYSdk.getInstance().getContext()).setUserId(data.getD().getUid());
        callback.callback(111, originalMessage);
        // Only nonzero account states, which the immediate post above never reaches, are
        // subscribed: uid, token and common params go to /v1/Account/subscribe, and
        // NullableCallback drops the reply.
        if (data.getD().getAccountState() != 0) {
            Context context2 = HYSdkApplication.getContext();
            HashMap map = new HashMap<>();
            map.put("uid", state.loginResult.getD().getUid());
            map.put("token", state.loginResult.getD().getToken());
            map.putAll(state.buildCommonParams(context2));
            map.putAll(state.buildDeviceParams(context2));
            map.putAll(state.buildAppParams(context2));
            String subscribeUrl = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/Account/subscribe";
            HttpClient.getInstance().post(subscribeUrl, map, new NullableCallback());
        }
    }
}
