/*
 * Receives the Facebook login outcome and turns it into a call on the SdkCore platform login
 * handler. Each of the three paths first clears the helper's mLogging flag, so
 * FbLoginHelper.isLogging reports false once any outcome arrives. Cancel and error report code
 * 504. Success packs the user id, name and access token into a JSON string sent with code 502.
 */
package com.hy.flogin;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

import app.SdkCore;

import core.SdkHolder;

import org.json.JSONObject;

public final class FbLoginCallback implements FacebookCallback<LoginResult> {
    /**
     * Shared with FbLoginHelper so this callback can clear its login flag and reach its profile
     * tracker.
     */
    public final FbLoginHelper helper;
    public FbLoginCallback(FbLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCancel() {
        helper.mLogging = false;
        if(SdkCore.getInstance().platformLoginHandler!=null){
            SdkCore.getInstance().platformLoginHandler.callback(504,"Cancel");
        }
    }

    @Override
    public final void onError(FacebookException error) {
        helper.mLogging = false;
        Log.e("HYSdk","facebook login error:"+error.getMessage());
        if(SdkCore.getInstance().platformLoginHandler!=null){
            SdkCore.getInstance().platformLoginHandler.callback(504,error.getMessage());
        }
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        helper.mLogging = false;
        String userId = loginResult.getAccessToken().getUserId();
        String userToken = loginResult.getAccessToken().getToken();
        // The profile can still be null right after login, in which case user_name is sent as an
        // empty string.
        Profile profile = Profile.getCurrentProfile();
        String userName = profile != null ? profile.getName() : "";
        SdkHolder.state.logDebug("facebook AccessToken:"+loginResult.getAccessToken().toString());
        SdkHolder.state.logDebug("facebook user id:"+userId);
        // FbLoginHelper.init sets mProfileTracker before it creates this callback, so it is
        // normally non-null here. Tracking lets FbProfileTracker log the name once the profile
        // arrives.
        if(helper.mProfileTracker!=null){
            helper.mProfileTracker.startTracking();
        }
        try {
            JSONObject userInfo = new JSONObject();
            userInfo.put("loginType", "facebook");
            userInfo.put("third_uid", userId);
            userInfo.put("user_name", userName);
            userInfo.put("third_token", userToken);
            if (SdkCore.getInstance().platformLoginHandler != null) {
                SdkCore.getInstance().platformLoginHandler.callback(502, userInfo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (SdkCore.getInstance().platformLoginHandler != null) {
                SdkCore.getInstance().platformLoginHandler.callback(502, e.getLocalizedMessage());
            }
        }
    }
}
