package com.hy.example;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.hy.sdk.HYSdk;
import com.hy.sdk.bean.HYRoleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's side, as a game calls the SDK: init, then login; once logged in it reports its role,
 * tracks an event and logs out. It prints every code and result the SDK calls back with.
 */
public class ExampleGameActivity extends Activity {
    public boolean loggedOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HYSdk.getInstance().setDebug(true);
        HYSdk.getInstance().setGameVersion("1.0.0");
        HYSdk.getInstance().init(this, this::onSdkResult);
    }

    private void onSdkResult(int code, Object result) {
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
            HYSdk.getInstance().logout();
        } else if (code == 10) {
            loggedOut = true;
        }
    }
}
