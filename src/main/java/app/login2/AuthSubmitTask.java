/*
 * Runnable that JsBridge posts to the main handler when the web page finishes its details form. It
 * reformats the birth date and posts the phone, name and birthday, together with the game id and
 * uid, to the server's Auth endpoint. On an accepted answer it completes the pending login. The
 * web fragment is read through the bridge's weak reference at run time, so nothing happens if that
 * fragment is already gone.
 */
package app.login2;

import android.util.Log;

import app.SdkCore;
import app.login.LoginManager;
import com.hy.sdk.bean.HYLoginResult;
import core.BindCallback;
import core.SdkHolder;
import core.SdkUtils;
import http.HttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/** submit auth details */
public final class AuthSubmitTask implements Runnable {

    public final JsBridge bridge;
    public final String phone;
    public final String username;
    public final String birthDate;

    public AuthSubmitTask(JsBridge bridge, String phone, String username, String birthDate) {
        this.bridge = bridge;
        this.phone = phone;
        this.username = username;
        this.birthDate = birthDate;
    }

    @Override
    public void run() {
        WebViewFragment fragment=bridge.fragmentRef.get();
        if (fragment == null)
            return;

        String message = "phone: " + phone + " username: " + username + " birthDate: " + birthDate;
        if (SdkHolder.state.isLogEnabled()) {
            Log.i("HYSdkHYSdk", message);
        }

        HashMap params = new HashMap<>();
        // The page sends dd-MM-yyyy, the server expects yyyy-MM-dd
        String birthday;
        try {
            // Example: "07-03-1995" becomes "1995-03-07". A date that cannot be parsed prints its
            // stack trace and sends a null birthday instead of stopping the request.
            Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(birthDate);
            birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            birthday = null;
        }
        params.put("game", SdkCore.getInstance().roleManager.getGameId());
        // Reads loginResult without a check, so a login must already be stored when the page
        // finishes.
        params.put("uid", SdkHolder.state.loginResult.getD().getUid());
        params.put("full_name", username);
        params.put("birthday", birthday);
        params.put("phone", phone);
        params.put("platform", "windows");
        String url = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/user/Auth";
        // The server's answer comes as code 1003 (accepted) or 1004; only an accepted one goes on.
        HttpClient.getInstance().post(url, params, new BindCallback((code, answer) -> {
            SdkHolder.state.logDebug(String.valueOf(answer));
            if (code != 1003)
                return;

            // finish the login flow that is waiting on this page
            LoginManager lm = LoginManager.INSTANCE;
            // With no active login flow the page just steps back; during an active flow the flag
            // is cleared, "1" is saved under the uid and the whole dialog closes.
            if (!lm.active)
                fragment.goBack();
            else {
                lm.active = false;
                HYLoginResult result = SdkHolder.state.loginResult;
                if (result != null) {
                    SdkUtils.saveParam(result.getD().getUid(), "1");
                }
                fragment.dismissHost();
            }
        }));
    }
}
