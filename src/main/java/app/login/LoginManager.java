/*
 * Runs every account login, register, bind and password reset and hands the answer back to one
 * LoginCallback per LoginType. An entry method checks the shared 500 ms throttle, stores the
 * callback with setCallback, builds a parameter map and passes it to Session.state.login,
 * Session.state.bindAccount or HttpClient, naming its own onXxxResult method as the result
 * handler; that method reports success for code 111 and an error otherwise (reset uses 1003 and
 * 1004) and removes the entry. Third-party pages answer through the handler the constructor puts
 * on SdkCore, which uses loginAction to pick the bind or login path. The enable checks re-read
 * INIT_PARAM_KEY from the role manager's prefs on each call.
 */
package app.login;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.bean.HYLoginResult;

import app.SdkCore;
import app.platform.AccountService;
import core.BindCallback;
import core.ResultCallback;
import core.SdkHolder;
import core.SdkUtils;
import core.Session;
import http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single eager instance. Its constructor installs the page-result handler on SdkCore, so each new
 * instance replaces the handler set by the one before it.
 */
public final class LoginManager {
    /**
     * Created when the class is first loaded, so the handler on SdkCore is set as soon as any code
     * touches LoginManager.
     */
    public static final LoginManager INSTANCE = new LoginManager();
    /**
     * A result page only reads loginAction, and only loginWithHuawei sets it. A Google, Facebook
     * or VK page result is routed by whatever action was last set, until it is set again.
     */
    public boolean active = false;
    /**
     * Compared only against "bind": any other value, null included, sends a page result down the
     * login path. The page-result methods also send it on as the "action" field.
     */
    public String loginAction;
    /**
     * Shared by every throttled request kind, so any two requests within the window block each
     * other, whatever their type.
     */
    public static long lastRequestTime = 0;
    /**
     * Holds at most one pending callback per LoginType. Registering again replaces the earlier
     * one. Result handlers remove the entry after delivering, so each callback fires at most once
     * per result.
     */
    public final ConcurrentHashMap<LoginType, LoginCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Nothing here puts into it; getProvider, loginWithHuawei and the enable checks only read it.
     */
    public final HashMap<LoginType, AccountService> loginProviders = new HashMap<>();

    /**
     * Returns null when no provider is registered for the type.
     */
    public AccountService getProvider(LoginType type) {
        // A type mapped to null also gives null, so callers cannot tell it from an absent type.
        return loginProviders.containsKey(type) ? loginProviders.get(type) : null;
    }

    public LoginManager() {
        // Logs at error level on every construction, which marks each time the SdkCore handler is
        // replaced.
        Log.e("HYSDK", "LoginManager");

        // Results forwarded from the platform login pages
        SdkCore.getInstance().platformLoginHandler = (code, obj) -> {
            // Success codes (501, 502, 505, 507) carry a JSON payload and are routed to bind or
            // login by loginAction. Error codes (503, 504, 506, 508) go straight to the provider's
            // callback.
            switch (code) {
                case 501:
                    // If the payload fails to parse, the exception is only printed and no callback
                    // is told, so the caller keeps waiting.
                    try {
                        // A null obj throws NullPointerException here, which the same catch
                        // prints, so nothing is delivered in that case either.
                        JSONObject json = new JSONObject(obj.toString());

                        SdkHolder.state.logDebug("page received google login:" + obj.toString());
                        if (Objects.equals(loginAction, "bind")) {
                            bindGoogle(json);
                        } else {
                            googleLogin(json);
                        }

                    } catch (Exception e) {
                        // Catching Exception here also swallows anything thrown by bindGoogle or
                        // googleLogin themselves, not just a parse failure.
                        e.printStackTrace();
                    }
                    break;
                case 503:
                    try {
                        SdkHolder.state.logDebug("page received google login:" + obj);
                        // The callback is notified but not removed. A later result for the same
                        // type can still reach it.
                        LoginCallback callback = callbacks.get(LoginType.GOOGLE);
                        if (callback != null) {
                            // obj.toString() runs inside the try, so a null obj is printed by the
                            // catch and the callback is not told.
                            callback.onError(obj.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 502:
                    try {
                        JSONObject json = new JSONObject(obj.toString());

                        SdkHolder.state.logDebug("page received facebook login:" + obj.toString());

                        if (Objects.equals(loginAction, "bind")) {
                            bindFacebook(json);
                        } else {
                            facebookLogin(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 504:
                    try {
                        SdkHolder.state.logDebug("page received facebook login:" + obj);
                        LoginCallback callback = callbacks.get(LoginType.FACEBOOK);
                        if (callback != null) {
                            callback.onError(obj.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Unlike 501 and 502, the HUAWEI and VK cases write no debug log before routing.
                case 505:
                    try {
                        JSONObject json = new JSONObject(obj.toString());

                        if (Objects.equals(loginAction, "bind")) {
                            bindHuawei(json);
                        } else {
                            huaweiLogin(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Like 503 and 504, this tells the registered callback through onError and leaves
                // it in the map.
                case 506:
                    try {
                        LoginCallback callback = callbacks.get(LoginType.HUAWEI);
                        if (callback != null) {
                            callback.onError(obj.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 507:
                    try {
                        JSONObject json = new JSONObject(obj.toString());

                        if (Objects.equals(loginAction, "bind")) {
                            bindVk(json);
                        } else {
                            vkLogin(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 508:
                    try {
                        LoginCallback callback = callbacks.get(LoginType.VK);
                        if (callback != null) {
                            callback.onError(obj.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        };
    }

    /**
     * True only when a verification URL is configured, a login result exists, and the stored flag
     * for that uid is missing or "0". Any other stored value counts as verified.
     */
    public static boolean needsVerification() {
        String url = SdkUtils.getInitParam("vietnam18VerifyUrl");
        // Checked first, so when no URL is configured the stored flag and the login result are
        // never read.
        if (url == null || url.isEmpty()) return false;

        // No login result means nothing to verify, so it returns false even when the URL is set.
        HYLoginResult result = SdkHolder.state.loginResult;
        if (result == null) return false;

        // The uid itself is the prefs key. For uid "42" a stored "1" gives false, while an absent
        // key or a stored "0" gives true.
        String uid = result.getD().getUid();
        String status = SdkCore.getInstance().roleManager.getPrefs().getString(uid, "");
        return Objects.equals(status, "") || Objects.equals(status, "0");
    }

    /**
     * The throttle is checked before the provider. A throttled call returns without invoking the
     * callback or registering it.
     */
    public void loginWithHuawei(String action, LoginCallback callback) {
        if (isRequestThrottled()) {
            SdkHolder.state.logDebug("Facebook login is too fast");
            return;
        }
        // With no Huawei provider, callback must be non-null, because it is called directly here.
        if (loginProviders.get(LoginType.HUAWEI) == null) {
            callback.onError("No Huawei");
            return;
        }
        // Set before the provider's login starts so the 505 result that follows sees this action
        // and picks bindHuawei or huaweiLogin.
        loginAction = action;
        setCallback(LoginType.HUAWEI, callback);
        // action must be non-null. For "bind" the provider is logged out before login starts.
        if (action.equals("bind")) {
            loginProviders.get(LoginType.HUAWEI).logout();
        }
        SdkHolder.state.logDebug("huawei login");
        // The outcome comes back through the SdkCore handler as 505 or 506; a 505 then goes
        // through huaweiLogin or bindHuawei, whose results reach the HUAWEI callback registered
        // above.
        loginProviders.get(LoginType.HUAWEI).login(HYSdkApplication.getCurrentActivity());
    }

    /**
     * Code 111 is success. Any other code is reported as an error, with result turned to text
     * ("null" when result is null).
     */
    public void onHuaweiLoginResult(int code, Object result) {
        // The HUAWEI entry is shared with onHuaweiBindResult and case 506, so whichever of the two
        // result methods runs first takes and removes the pending callback.
        LoginCallback callback = callbacks.get(LoginType.HUAWEI);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.HUAWEI);
        }
    }

    /**
     * Needs both the init flag "open_facebook_login" set to "1" and a registered provider. A
     * missing key, an empty param string or malformed JSON all give false.
     */
    public boolean isFacebookLoginEnabled() {
        // The params string is read and parsed again on every call, so a new INIT_PARAM_KEY value
        // takes effect on the next check.
        String param = SdkCore.getInstance().roleManager.getPrefs().getString("INIT_PARAM_KEY", "");
        String s = null;
        if (!param.isEmpty()) {

            try {
                JSONObject json = new JSONObject(param);
                // optString turns a non-string value into text, so both "1" and the number 1
                // enable the check, while an absent key gives "", which does not.
                s = json.optString("open_facebook_login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Objects.equals(s, "1") && loginProviders.containsKey(LoginType.FACEBOOK);
    }

    /**
     * loginAction overwrites any "action" key that came in the page payload.
     */
    public void vkLogin(JSONObject json) {
        // For example, a payload {"id":"x"} with loginAction "login" becomes the request map
        // {"id":"x","action":"login"}.
        HashMap<String, Object> paramsMap = SdkUtils.jsonToMap(json);
        paramsMap.put("action", loginAction);
        Session.state.login(HYSdkApplication.getContext(), paramsMap, this::onVkLoginResult);
    }

    public void onVkLoginResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.VK);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.VK);
        }
    }

    /**
     * Reads and removes the same VK entry as onVkLoginResult and case 508, so it serves whichever
     * callback is pending for VK; bindVk reaches it from case 507 when loginAction is "bind".
     */
    public void onVkBindResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.VK);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.VK);
        }
    }

    public void bindVk(JSONObject json) {
        HashMap<String, Object> paramsMap = SdkUtils.jsonToMap(json);
        paramsMap.put("action", loginAction);
        // bindType is put after the payload keys, so it wins over a "bindType" sent by the page.
        paramsMap.put("bindType", "vk");
        Session.state.bindAccount(HYSdkApplication.getContext(), paramsMap, this::onVkBindResult);
    }

    public boolean isGoogleLoginEnabled() {
        String param = SdkCore.getInstance().roleManager.getPrefs().getString("INIT_PARAM_KEY", "");
        String s = null;
        if (!param.isEmpty()) {

            try {
                JSONObject json = new JSONObject(param);
                // The key here is "google_login_open", while the other providers use open_ names;
                // params that spell it the other way leave this check false.
                s = json.optString("google_login_open");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Objects.equals(s, "1") && loginProviders.containsKey(LoginType.GOOGLE);
    }

    public boolean isVkLoginEnabled() {
        String param = SdkCore.getInstance().roleManager.getPrefs().getString("INIT_PARAM_KEY", "");
        String s = null;
        if (!param.isEmpty()) {

            try {
                JSONObject json = new JSONObject(param);
                s = json.optString("open_vk_login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // As with the others, && stops before the provider lookup when the flag is not "1".
        return Objects.equals(s, "1") && loginProviders.containsKey(LoginType.VK);
    }

    public boolean isHuaweiLoginEnabled() {
        String param = SdkCore.getInstance().roleManager.getPrefs().getString("INIT_PARAM_KEY", "");
        String s = null;
        if (!param.isEmpty()) {

            try {
                JSONObject json = new JSONObject(param);
                s = json.optString("open_huawei_login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This check is separate from loginWithHuawei, which tests only for a provider and not the
        // flag.
        return Objects.equals(s, "1") && loginProviders.containsKey(LoginType.HUAWEI);
    }

    /**
     * Every key except "last_login_type" is expected to hold one HYLoginResult as a JSON string.
     * An empty or malformed store returns null, not an empty list.
     */
    public static ArrayList<HYLoginResult> getSavedLogins() {
        String loginData = SdkCore.getInstance().roleManager.getPrefs().getString("all_login_info", "");
        try {
            JSONObject json = new JSONObject(loginData);
            // A JSONException at any point, even after some entries were added, returns null
            // rather than the entries read so far.
            ArrayList<HYLoginResult> results = new ArrayList<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                if (Objects.equals(key,"last_login_type")) continue;
                // getString gives the value as text, and each text becomes an HYLoginResult
                // through a fresh Gson; for {"last_login_type":"x","u1":"{...}"} the list holds
                // one entry.
                String value = json.getString(key);

                HYLoginResult result = new Gson().fromJson(value, HYLoginResult.class);
                results.add(result);
            }
            return results;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only an explicit "0" counts as closed. A missing key or missing params leave testing open.
     */
    public static boolean isPioneerTestingClosed() {
        // For {"is_open_PioneerTesting":"1"} the result is false and for "0" it is true; an empty
        // or unparsable params string leaves s null, which also gives false.
        String param = SdkCore.getInstance().roleManager.getPrefs().getString("INIT_PARAM_KEY", "");
        String s = null;
        if (!param.isEmpty()) {

            try {
                JSONObject json = new JSONObject(param);
                s = json.optString("is_open_PioneerTesting");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Objects.equals(s, "0");
    }

    /**
     * Unlike the login checks, this needs no provider, only the flag "isOpenDelete" set to "1".
     */
    public static boolean isDeleteAccountOpen() {
        // Parsed the same way; an unparsable params string is printed and the check returns false.
        String param = SdkCore.getInstance().roleManager.getPrefs().getString("INIT_PARAM_KEY", "");
        String s = null;
        if (!param.isEmpty()) {

            try {
                JSONObject json = new JSONObject(param);
                s = json.optString("isOpenDelete");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Objects.equals(s, "1");
    }

    public void resetPassword(String email, LoginCallback callback) {
        // A throttled call neither registers nor calls the callback, so the caller hears nothing
        // for that attempt.
        if (isRequestThrottled()) {
            SdkHolder.state.logDebug("Reset password is too fast");
            return;
        }
        // The callback is registered before the request is sent, so the response handler can find
        // it.
        setCallback(LoginType.RESET_PWD, callback);
        Context context = HYSdkApplication.getContext();
        // The result method is wrapped in BindCallback before reaching HttpClient;
        // onResetPwdResult then reads the RESET_PWD entry registered above.
        ResultCallback resultCallback = this::onResetPwdResult;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("email", email);
        paramsMap.put("scene", "reset_pwd");
        // SdkHolder.state supplies the token and the three parameter groups merged below.
        SdkUtils state = SdkHolder.state;
        paramsMap.put("token", state.initToken);
        // The later putAll calls overwrite earlier keys with the same name. On a clash the extra
        // params win over app params, and app params over device params, email, scene and token.
        paramsMap.putAll(state.buildDeviceParams(context));
        paramsMap.putAll(state.buildAppParams(context));
        paramsMap.putAll(state.buildCommonParams(context));
        // The base URL is read from roleManager on every request; only the path is fixed.
        String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/AppGame/sendResetLink";
        HttpClient.getInstance().post(url, paramsMap, new BindCallback(resultCallback));
    }

    // Rejects a request made within 500 ms of the last accepted one
    public static boolean isRequestThrottled() {
        long current = System.currentTimeMillis();
        // For a last accepted call at 10,000 ms, a call at 10,300 is throttled and leaves
        // lastRequestTime at 10,000; a call at 10,500 passes, since 500 is not below 500, and
        // moves the mark there.
        if (current - lastRequestTime < 500) {
            return true;
        }
        // Only accepted calls move the mark, so rapid retries do not extend the block. Only the
        // entry methods call this; the page-result methods such as googleLogin and bindVk run
        // unthrottled.
        lastRequestTime = current;
        return false;
    }

    /**
     * 1003 is success and 1004 is an error. Any other code removes the callback without calling
     * it.
     */
    public void onResetPwdResult(int code, Object obj) {
        LoginCallback callback = callbacks.get(LoginType.RESET_PWD);
        if (callback != null) {
            if (code == 1003) callback.onSuccess();
            else if (code == 1004) callback.onError(obj + "");
            callbacks.remove(LoginType.RESET_PWD);
        }
    }

    public void quickLogin(String account, String password, LoginCallback callback) {
        if (isRequestThrottled()) {
            SdkHolder.state.logDebug("Quick login is too fast");
            return;
        }
        // The throttle is checked first. A throttled call leaves any earlier callback in place and
        // never calls this one.
        setCallback(LoginType.QuickLogin, callback);
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Unlike the email paths, the quick login sends a fixed action, "quick_login", along with
        // loginType "quick".
        paramsMap.put("action", "quick_login");
        paramsMap.put("loginType", "quick");
        paramsMap.put("account", account);
        paramsMap.put("password", password);
        // Sent through Session.state.login like the email and guest paths; the result comes back
        // on onQuickLoginResult.
        Session.state.login(HYSdkApplication.getContext(), paramsMap, this::onQuickLoginResult);
    }

    public void onQuickLoginResult(int code, Object result) {
        // The code and result are logged before delivery, so they show in the debug log even when
        // no callback is pending.
        SdkHolder.state.logDebug("游戏收到回调: code:" + code + "result:" + result);
        LoginCallback callback = callbacks.get(LoginType.QuickLogin);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.QuickLogin);
        }
    }

    public void loginWithEmail(String email, String password, LoginCallback callback) {
        if (isRequestThrottled()) {
            SdkHolder.state.logDebug("Email login is too fast");
            return;
        }
        // Email login, register and bind all share the EMAIL key. Starting one replaces the
        // pending callback of another, and whichever result arrives first is delivered to the
        // latest one.
        setCallback(LoginType.EMAIL, callback);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("loginType", "email");
        // The 0/1 is_register flag is the only request field that separates login from register.
        paramsMap.put("is_register", 0);
        paramsMap.put("email", email);
        paramsMap.put("password", password);
        Session.state.login(HYSdkApplication.getContext(), paramsMap, this::onEmailLoginResult);
    }

    public void onEmailLoginResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.EMAIL);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.EMAIL);
        }
    }

    public void registerWithEmail(String email, String password, LoginCallback callback) {
        if (isRequestThrottled()) {
            SdkHolder.state.logDebug("Email register is too fast");
            return;
        }
        setCallback(LoginType.EMAIL, callback);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("loginType", "email");
        // is_register is 1 here and 0 in loginWithEmail; all other fields match, and the result
        // goes to onEmailRegisterResult on the same EMAIL entry.
        paramsMap.put("is_register", 1);
        paramsMap.put("email", email);
        paramsMap.put("password", password);
        Session.state.login(HYSdkApplication.getContext(), paramsMap, this::onEmailRegisterResult);
    }

    public void onEmailRegisterResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.EMAIL);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.EMAIL);
        }
    }


    public void bindEmail(String email, String password, LoginCallback callback) {
        if (isRequestThrottled()) {
            SdkHolder.state.logDebug("Email bind is too fast");
            return;
        }
        setCallback(LoginType.EMAIL, callback);
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The action here is the literal "bind", not loginAction, and the request goes to
        // bindAccount rather than login.
        paramsMap.put("action", "bind");
        paramsMap.put("bindType", "email");
        paramsMap.put("email", email);
        paramsMap.put("password", password);
        // Its result lands in onEmailBindResult, which removes the EMAIL entry shared with login
        // and register.
        Session.state.bindAccount(HYSdkApplication.getContext(), paramsMap, this::onEmailBindResult);
    }

    public void onEmailBindResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.EMAIL);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.EMAIL);
        }
    }

    /**
     * Reached only from case 502 of the SdkCore handler; it registers no callback itself and
     * relies on whatever FACEBOOK entry is already in the map.
     */
    public void facebookLogin(JSONObject json) {
        HashMap<String, Object> paramsMap = SdkUtils.jsonToMap(json);
        paramsMap.put("action", loginAction);
        Session.state.login(HYSdkApplication.getContext(), paramsMap, this::onFacebookLoginResult);
    }

    public void onFacebookLoginResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.FACEBOOK);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.FACEBOOK);
        }
    }

    /**
     * Builds the same map as googleLogin plus bindType "google", and sends it to bindAccount
     * instead of login.
     */
    public void bindGoogle(JSONObject json) {
        HashMap<String, Object> paramsMap = SdkUtils.jsonToMap(json);
        paramsMap.put("action", loginAction);
        paramsMap.put("bindType", "google");
        Session.state.bindAccount(HYSdkApplication.getContext(), paramsMap, this::onGoogleBindResult);
    }

    public void onHuaweiBindResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.HUAWEI);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.HUAWEI);
        }
    }

    public void bindHuawei(JSONObject json) {
        HashMap<String, Object> paramsMap = SdkUtils.jsonToMap(json);
        paramsMap.put("action", loginAction);
        paramsMap.put("bindType", "huawei");
        Session.state.bindAccount(HYSdkApplication.getContext(), paramsMap, this::onHuaweiBindResult);
    }

    /**
     * Reached from case 505 when loginAction is not "bind"; the result lands on the HUAWEI entry
     * set by loginWithHuawei.
     */
    public void huaweiLogin(JSONObject json) {
        HashMap<String, Object> paramsMap = SdkUtils.jsonToMap(json);
        paramsMap.put("action", loginAction);
        Session.state.login(HYSdkApplication.getContext(), paramsMap, this::onHuaweiLoginResult);
    }

    public void googleLogin(JSONObject json) {
        HashMap<String, Object> paramsMap = SdkUtils.jsonToMap(json);
        paramsMap.put("action", loginAction);
        // Reached from case 501 when loginAction is not "bind"; the map is the page payload with
        // action added.
        Session.state.login(HYSdkApplication.getContext(), paramsMap, this::onGoogleLoginResult);
    }

    public void onGoogleBindResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.GOOGLE);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.GOOGLE);
        }
    }

    /**
     * Reached from case 502 when loginAction is "bind"; the result goes to onFacebookBindResult on
     * the FACEBOOK entry.
     */
    public void bindFacebook(JSONObject json) {
        HashMap<String, Object> paramsMap = SdkUtils.jsonToMap(json);
        paramsMap.put("action", loginAction);
        paramsMap.put("bindType", "facebook");
        Session.state.bindAccount(HYSdkApplication.getContext(), paramsMap, this::onFacebookBindResult);
    }

    public void onFacebookBindResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.FACEBOOK);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.FACEBOOK);
        }
    }

    public void onGoogleLoginResult(int code, Object result) {
        LoginCallback callback = callbacks.get(LoginType.GOOGLE);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.GOOGLE);
        }
    }

    /**
     * A null callback is ignored, so a callback already pending for the key stays registered and
     * still receives the result.
     */
    public void setCallback(LoginType key, LoginCallback callback) {
        if (callback != null) callbacks.put(key, callback);
    }


    public void guestLogin(boolean isAutoLogin, LoginCallback callback) {
        if (isRequestThrottled()) {
            SdkHolder.state.logDebug("Guest login is too fast");
            return;
        }
        setCallback(LoginType.GUEST, callback);
        // This must be set before login is called, so the session sees the mode for this request.
        Session.state.autoLogin = isAutoLogin;
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The map holds only loginType; no account fields are put here, unlike the email and quick
        // paths.
        paramsMap.put("loginType", "visitor");
        // The result goes to onGuestResult, which logs it before delivering to the GUEST entry.
        Session.state.login(HYSdkApplication.getContext(), paramsMap, this::onGuestResult);
    }

    public void onGuestResult(int code, Object result) {
        SdkHolder.state.logDebug("guest login 游戏收到回调: code:" + code + "result:" + result);
        LoginCallback callback = callbacks.get(LoginType.GUEST);
        if (callback != null) {
            if (code == 111) callback.onSuccess();
            else callback.onError(result + "");
            callbacks.remove(LoginType.GUEST);
        }
    }
}
