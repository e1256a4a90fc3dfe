// Stand-in for the Facebook SDK (com.facebook.login). logInWithReadPermissions only records the
// login (nothing is shown). Its result comes from the host passing an activity result with
// request code LOGIN_REQUEST_CODE to CallbackManager.onActivityResult: RESULT_OK with EXTRA_USER_ID
// and EXTRA_ACCESS_TOKEN is a success (EXTRA_USER_NAME, optional, names the profile),
// RESULT_CANCELED a cancel, anything else an error. Results with no login in progress are ignored.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xFACE;
    public static final String EXTRA_USER_ID = "com.facebook.login.EXTRA_USER_ID";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.EXTRA_ACCESS_TOKEN";
    private static final String EXTRA_USER_NAME = "com.facebook.login.EXTRA_USER_NAME";

    private static LoginManager instance;

    private Activity loginActivity;
    private List<String> permissions = new ArrayList<>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public synchronized void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.loginActivity = activity;
        this.permissions = new ArrayList<>(permissions);
    }

    /** The activity of the login in progress, or null. */
    public synchronized Activity getLoginActivity() {
        return loginActivity;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        List<String> granted;
        synchronized (this) {
            if (loginActivity == null) return false;
            loginActivity = null;
            granted = permissions;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            callback.onError(new FacebookException("Login failed: result code " + resultCode
                    + (resultCode == Activity.RESULT_OK ? ", no user id or token" : "")));
            return true;
        }
        // The requested permissions are recorded as granted, whereas the Facebook SDK reports what
        // the user actually granted and lists declined permissions separately.
        AccessToken accessToken = new AccessToken(token, userId, granted);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
        // The profile arrives after the login, as if fetched.
        Profile profile = new Profile(data.getStringExtra(EXTRA_USER_NAME));
        new Handler(Looper.getMainLooper()).post(() -> Profile.setCurrentProfile(profile));
        return true;
    }
}
