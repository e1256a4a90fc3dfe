/*
 * Plays the game's part in tests of LySDKManager. start resets shared SDK state and installs a
 * fresh game activity; the SDK is then driven through init and login, which block until the
 * matching callback appears in calls, the list every SdkListener method appends to in arrival
 * order.
 */
package com.brirator.en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brirator.core.entity.role.RoleInfo;
import com.brirator.entrance.LySDKManager;
import com.brirator.entrance.listener.SdkListener;
import com.hy.sdk.StandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helper: the game's side of LySDKManager (the outer SDK). Starts a game activity with a
 * container for the splash and keeps every listener call, as "name arg arg".
 */
public final class LyGame implements SdkListener {
    public final Activity activity;
    public final FrameLayout container;
    /**
     * Appended to on each callback in arrival order; find returns the earliest match, so a
     * repeated callback is only ever seen once.
     */
    public final List<String> calls = new ArrayList<>();

    private LyGame(Activity activity) {
        this.activity = activity;
        this.container = new FrameLayout(activity);
        // The container is the activity's whole content view and where init puts the splash.
        activity.setContentView(container);
    }

    /**
     * A newly launched game: the stand-in and HYSdk reset, the EN channel not initialised, no role
     * reported, and this test's activity as the game activity (singletons outlive a test method).
     */
    public static LyGame start() throws Exception {
        StandIn.start();
        ENLoginManager.getInstance().setInitStatus(false);
        ENZhifuManager.getInstance().setRoleInfo(null);
        // Clears the role held by LySDKManager as well as ENZhifuManager's, so a pay before any
        // updateRoleInfo fails on the missing role.
        LySDKManager.getInstance().updateRoleInfo(null);
        LyGame game = new LyGame(Robolectric.buildActivity(Activity.class).setup().get());
        // Set explicitly so this test's activity replaces whichever one the singleton held.
        LySDKManager.getInstance().setGameActivity(game.activity);
        return game;
    }

    /** init with this listener; the splash plays for a second, then init: waits for onInitSuccess. */
    public LyGame init() {
        LySDKManager.getInstance().init(activity, container, this);
        // Robolectric's main looper does not advance time on its own, so the splash's delayed step
        // runs only when the clock is moved a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await("onInitSuccess");
        return this;
    }

    /** login: waits for onLoginSuccess and answers it. */
    public String login() throws Exception {
        StandIn.clearThrottles();
        LySDKManager.getInstance().login(activity);
        return await("onLoginSuccess");
    }

    /** Waits for the first listener call starting with this name and answers it. */
    public String await(String name) {
        StandIn.await(() -> find(name) != null);
        // Looked up again after the wait, returning the same first match the condition found.
        return find(name);
    }

    public String find(String name) {
        for (String call : calls) {
            // Matches the exact name or the name followed by a space, so find("onLogin") matches
            // neither "onLoginSuccess u t" nor "onLoginFail -1 x".
            if (call.equals(name) || call.startsWith(name + " ")) return call;
        }
        return null;
    }

    /** A role as the game reports it: internal id "internal-1", shown id "r-1". */
    public static RoleInfo role(int level) {
        RoleInfo role = new RoleInfo();
        role.setPlatformUId("u-1");
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleId("internal-1");
        role.setRoleShowId("r-1");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        role.setZoneName("zone-1");
        return role;
    }

    /** Whether the SDK logged a line containing this text since the test began. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }

    @Override public void onInitSuccess() { calls.add("onInitSuccess"); }
    /**
     * Arguments are joined with single spaces, so a login is recorded as "onLoginSuccess uid
     * token" and split(" ")[1] gives the uid.
     */
    @Override public void onLoginSuccess(String uid, String token) { calls.add("onLoginSuccess " + uid + " " + token); }
    @Override public void onLoginFail(int code, String msg) { calls.add("onLoginFail " + code + " " + msg); }
    @Override public void onLogoutSuccess() { calls.add("onLogoutSuccess"); }
    @Override public void onPaySuccess(String gameExt) { calls.add("onPaySuccess " + gameExt); }
    @Override public void onPayFail(String gameExt, int code, String msg) {
        calls.add("onPayFail " + gameExt + " " + code + " " + msg);
    }
    @Override public void onShareSuccess() { calls.add("onShareSuccess"); }
    @Override public void onShareCancel() { calls.add("onShareCancel"); }
    @Override public void onShareError() { calls.add("onShareError"); }
    @Override public void onExit(boolean isExit) { calls.add("onExit " + isExit); }
}
