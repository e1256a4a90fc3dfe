package com.hy.sdk;

import android.util.Log;

import app.login.LoginCallback;

public final class SilentLoginCallback implements LoginCallback {
  public final HYSdk sdk;

  public SilentLoginCallback(HYSdk sdk) {
    this.sdk = sdk;
  }

  @Override
  public final void onError(String message) {
    // A failed silent login falls back to the visible login screen; the flag is cleared on either
    // outcome.
    HYSdk.showLogin();
    sdk.isSlientLogin = false;
  }

  @Override
  public final void onSuccess() {
    Log.d("HYSdk", "login suc");
    sdk.isSlientLogin = false;
  }

}
