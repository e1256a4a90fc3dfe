/*
 * Drives the SDK as a chain of callbacks: onCreate turns on debug, sets the game version and calls
 * init with onSdkResult as the only result handler, and each code that handler receives decides
 * the next SDK call. Code 1 starts login, code 2 reports the role, tracks an event and schedules
 * buyGems, codes -6, 3 and -3 load an ad, the first code 8 shows it, code 9 logs out and code 10
 * sets loggedOut.
 */
package com.hy.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.hy.sdk.HYSdk;
import com.hy.sdk.bean.HYPayInfo;
import com.hy.sdk.bean.HYRoleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's side, as a game calls the SDK: init, then login; once logged in it reports its role,
 * tracks an event, buys gems, loads and shows a rewarded ad and logs out. It prints every code and
 * result the SDK calls back with.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Public so the runner can poll it; only code 10 sets it, and nothing here clears it.
     */
    public boolean loggedOut;
    /**
     * Makes the show happen once: a later code 8 is printed and otherwise ignored.
     */
    private boolean adShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HYSdk.getInstance().setDebug(true);
        HYSdk.getInstance().setGameVersion("1.0.0");
        HYSdk.getInstance().init(this, this::onSdkResult);
    }

    private void onSdkResult(int code, Object result) {
        // A String result prints as is; anything else goes through Gson, which gives "null" for a
        // null result.
        System.out.println("SDK callback code=" + code + " result=" + (result instanceof String ? result : new Gson().toJson(result)));
        if (code == 1) {
            HYSdk.getInstance().login();
        } else if (code == 2) {
            HYRoleInfo role = new HYRoleInfo();
            role.setSubType("1");
            role.setRoleId("r-1");
            role.setRoleName("Hero");
            role.setRoleLevel(12);
            role.setServerId("s1");
            role.setServerName("Server 1");
            HYSdk.getInstance().submitRoleInfo(this, role);
            Map<String, Object> params = new HashMap<>();
            params.put("af_content_id", "tutorial");
            HYSdk.getInstance().trackEvent("tutorial_done", params);
            // A moment later (the SDK drops a purchase within a second of the login call) the
            // player buys gems.
            new Handler(Looper.getMainLooper()).postDelayed(this::buyGems, 1100);
        } else if (code == -6 || code == 3 || code == -3) {
            HYSdk.getInstance().loadAd(this, "reward-unit-1");
        } else if (code == 8 && !adShown) {
            // The SDK loads the next ad by itself after each show: this game shows one.
            adShown = true;
            HYSdk.getInstance().showAd(this, "");
        } else if (code == 9) {
            HYSdk.getInstance().logout();
        } else if (code == 10) {
            loggedOut = true;
        }
    }

    private void buyGems() {
        HYPayInfo gems = new HYPayInfo();
        gems.setProductId("gem_60");
        gems.setProductName("60 Gems");
        // The order id takes the current time in milliseconds, so two runs get different ids
        // unless they fall in the same millisecond.
        gems.setCpOrderId("cp-" + System.currentTimeMillis());
        gems.setRoleId("r-1");
        gems.setRoleName("Hero");
        gems.setRoleLevel(12);
        gems.setServerId("s1");
        gems.setServerName("Server 1");
        HYSdk.getInstance().pay(this, gems);
    }
}
