/*
 * Runs Facebook login as an AccountService. init builds the callback manager and registers
 * FbLoginCallback, and login starts the read-permission request. onActivityResult forwards
 * activity results so the SDK can deliver them to that callback. login raises the mLogging flag
 * and the callback clears it.
 */
package com.hy.flogin;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;

import app.login.LoginType;
import app.platform.AccountService;

import java.util.Arrays;

public class FbLoginHelper implements AccountService {
    // Registers this helper as the Facebook login provider.
    static {
        app.login.LoginManager.INSTANCE.loginProviders.put(LoginType.FACEBOOK,new FbLoginHelper());
    }
    private CallbackManager mCallbackManager;
    /**
     * True from a login request until FbLoginCallback receives any outcome.
     */
    boolean mLogging;
    ProfileTracker mProfileTracker;

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void init() {
        mLogging = false;
        mCallbackManager = CallbackManager.Factory.create();
        mProfileTracker = new FbProfileTracker();
        LoginManager.getInstance().registerCallback(mCallbackManager,new FbLoginCallback(this));
    }

    @Override
    public void login(Activity activity) {
        // Lazy setup lets login work even if init was never called.
        if(mCallbackManager==null){
            init();
        }
        mLogging = true;
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile","email"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before init there is no manager to route results to, so they are dropped.
        if(mCallbackManager!=null){
            mCallbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public boolean isLogging() {
        return mLogging;
    }
}
