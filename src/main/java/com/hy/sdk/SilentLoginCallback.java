package com.hy.sdk;

import android.util.Log;

import app.login.LoginCallback;
import core.Session;

public final class SilentLoginCallback implements LoginCallback {
  public final HYSdk sdk;

  public SilentLoginCallback(HYSdk sdk) {
    this.sdk = sdk;
  }

  @Override
  public final void onError(String message) {
    // A failed silent login falls back to the visible login screen; the flags are cleared on
    // either outcome, so later logins are not taken for the silent one.
    HYSdk.showLogin();
    sdk.isSilentLogin = false;
    Session.state.autoLogin = false;
  }

  @Override
  public final void onSuccess() {
    Log.d("HYSdk", "login suc");
    sdk.isSilentLogin = false;
    Session.state.autoLogin = false;
  }

}
