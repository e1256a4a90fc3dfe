/*
 * Drives LySDKManager through its SdkListener callbacks, with this activity as both the context
 * and the listener. onCreate makes an empty FrameLayout the content view and hands it to init;
 * onInitSuccess calls onGameReady and then login; onLoginSuccess reports the role three times,
 * tracks an event and posts buyGems 1100 ms later on the main looper. Either pay result logs out,
 * and onLogoutSuccess and onExit set the public flags that RunExampleOuter polls. Share callbacks
 * and a login failure are only printed.
 */
package com.hy.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brirator.core.entity.role.RoleInfo;
import com.brirator.core.entity.zhifu.SdkPaymentInfo;
import com.brirator.entrance.LySDKManager;
import com.brirator.entrance.listener.SdkListener;

/**
 * The game's side of the outer SDK, as a game calls LySDKManager: init with its listener, then
 * login; once logged in it reports its role (created, entering the server, levelling up), tracks
 * an event and buys gems; after the pay result it logs out. The back key goes to LySDKManager,
 * which shows the exit dialog. It prints every listener call.
 */
public class ExampleOuterGameActivity extends Activity implements SdkListener {
    /**
     * Set only by onLogoutSuccess; a failed login or a pay result that never arrives leaves it
     * false.
     */
    public boolean loggedOut;
    /**
     * Copies isExit, so onExit(false) leaves it false.
     */
    public boolean exited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        LySDKManager.getInstance().init(this, container, this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish on its own; what
        // happens on back is left to LySDKManager.
        LySDKManager.getInstance().onBackPressed(this);
    }

    private static void print(String call) {
        System.out.println("LySDKManager listener " + call);
    }

    /**
     * Builds a new RoleInfo on every call; only the uid and level change between the reports in
     * onLoginSuccess.
     */
    private static RoleInfo role(String uid, int level) {
        RoleInfo role = new RoleInfo();
        role.setPlatformUId(uid);
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleId("10001");
        role.setRoleShowId("r-1");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        return role;
    }

    @Override
    public void onInitSuccess() {
        print("onInitSuccess()");
        LySDKManager.getInstance().onGameReady();
        LySDKManager.getInstance().login(this);
    }

    @Override
    public void onLoginSuccess(String uid, String token) {
        print("onLoginSuccess(uid=" + uid + ", token=" + token + ")");
        // The three reports go in this order with levels 1, 1 and 2, all for the same uid, server
        // and role.
        LySDKManager.getInstance().onCreateRole(role(uid, 1));
        LySDKManager.getInstance().onLoginServer(role(uid, 1));
        LySDKManager.getInstance().updateRoleInfo(role(uid, 2));
        LySDKManager.getInstance().trackEvent("join_guild", "Joined a guild", null);
        // A moment later (HYSdk drops a purchase within a second of the login call) the player
        // buys gems.
        new Handler(Looper.getMainLooper()).postDelayed(this::buyGems, 1100);
    }

    private void buyGems() {
        SdkPaymentInfo gems = new SdkPaymentInfo();
        gems.setProductCode("gem_60");
        gems.setAccurateProductCode("gem_60");
        gems.setProductName("60 Gems");
        gems.setAmount("0.99");
        gems.setGameOrderId("game-order-" + System.currentTimeMillis());
        gems.setGameExt("ext-gems");
        LySDKManager.getInstance().pay(this, gems);
    }

    @Override
    public void onLoginFail(int code, String msg) {
        print("onLoginFail(" + code + ", " + msg + ")");
    }

    @Override
    public void onLogoutSuccess() {
        print("onLogoutSuccess()");
        loggedOut = true;
    }

    @Override
    public void onPaySuccess(String gameExt) {
        print("onPaySuccess(" + gameExt + ")");
        // Success and failure both call logout with a null argument, so the run reaches logout
        // however the payment ends.
        LySDKManager.getInstance().logout(null);
    }

    @Override
    public void onPayFail(String gameExt, int code, String msg) {
        print("onPayFail(" + gameExt + ", " + code + ", " + msg + ")");
        LySDKManager.getInstance().logout(null);
    }

    @Override
    public void onShareSuccess() {
        print("onShareSuccess()");
    }

    @Override
    public void onShareCancel() {
        print("onShareCancel()");
    }

    @Override
    public void onShareError() {
        print("onShareError()");
    }

    @Override
    public void onExit(boolean isExit) {
        print("onExit(" + isExit + ")");
        exited = isExit;
    }
}
