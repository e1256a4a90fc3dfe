/*
 * Holds the setup every test runs before touching the SDK. start clears the SDK's static and
 * singleton flags, some through reflection. It then either resets a backend that is already
 * running or launches one as a python3 process and polls its port. post and state reach the
 * backend's /stub routes over HTTP. await spins the Robolectric main looper, since SDK callbacks
 * land there after replies arrive on other threads.
 */
package com.hy.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.BillingState;
import app.SdkCore;
import app.login.LoginManager;
import app.login.LoginType;
import app.platform.AccountService;
import app.login2.WebViewFragment;
import core.SdkHolder;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Test helpers: the backend stand-in (stubs/backend/server.py, started once per JVM when nothing
 * listens on its port yet), its test-only /stub routes, and waiting on the main looper.
 */
public final class StandIn {
    /**
     * This port must match the one probed in listening; changing only one makes start launch a
     * second server or talk to nothing.
     */
    public static final String BASE = "http://127.0.0.1:38471";
    /**
     * Set only when this JVM launched the server, and the shutdown hook destroys it; a server
     * found already listening is left running.
     */
    private static Process server;

    /**
     * Starts the stand-in (or clears its state) and the SDK's process-wide flags, so that each
     * test starts as a newly launched game would.
     */
    public static synchronized void start() throws Exception {
        // isInit and isSilentInit are private, hence reflection; clearing them lets every test
        // begin with no init recorded.
        for (String flag : new String[] {"isInit", "isSilentInit"}) {
            Field field = HYSdk.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(HYSdk.getInstance(), false);
        }
        clearThrottles();
        HYSdk.getInstance().isSilentLogin = false;
        SdkHolder.state.initToken = "";
        SdkHolder.state.loginResult = null;
        SdkHolder.state.silentLoginEnabled = false;
        SdkHolder.state.verified = false;
        SdkCore.getInstance().adManager.initialized = false;
        WebViewFragment.pageShown = false;
        HYSdk.resetLoginState();
        // A server left by an earlier test in this JVM keeps running, so only its state is
        // cleared.
        if (listening()) {
            post("/stub/reset", "{}");
            return;
        }
        server = new ProcessBuilder("python3", "stubs/backend/server.py", "--otp-cert", "target/otp/server.pem")
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 100 times at 100 ms, about 10 s in all; if the port still does not answer,
        // start returns anyway and the first request fails.
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    /** Lets the next login, pay or page request through the SDK's repeat guards at once. */
    public static void clearThrottles() throws Exception {
        Field lastCall = HYSdk.class.getDeclaredField("lastCallMillis");
        lastCall.setAccessible(true);
        lastCall.setLong(HYSdk.getInstance(), 0);
        LoginManager.lastRequestTime = 0;
        BillingState.initFlag = false;
        SdkCore.getInstance().billingState.lastQueryTime = 0;
        Object pay = SdkCore.getInstance().billingState.billingClient;
        if (pay != null) {
            // fontMills is looked up on the runtime class of billingClient and zeroed like
            // lastCallMillis; it is skipped while no client exists.
            Field lastPay = pay.getClass().getDeclaredField("fontMills");
            lastPay.setAccessible(true);
            lastPay.setLong(pay, 0);
        }
    }

    /** Registers a VK login that does nothing (the VK module is absent); closing removes it. */
    public static AutoCloseable vkLogin() {
        LoginManager.INSTANCE.loginProviders.put(LoginType.VK, new AccountService() {
            public void init() {}
            public boolean isLogging() { return false; }
            public void login(Activity activity) {}
            public void logout() {}
            public void onActivityResult(int requestCode, int resultCode, Intent data) {}
        });
        // Close the returned handle, for example with try-with-resources, so the VK entry does not
        // stay in LoginManager.INSTANCE for later tests.
        return () -> LoginManager.INSTANCE.loginProviders.remove(LoginType.VK);
    }

    private static boolean listening() {
        // A successful TCP connect is all that counts as listening, and the socket is closed at
        // once.
        try (Socket socket = new Socket("127.0.0.1", 38471)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** POST to a /stub route (or GET with a null body); answers the parsed JSON. */
    public static JSONObject post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so a failing /stub route fails the test
        // rather than returning an error body.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static JSONObject state() throws Exception {
        return post("/stub/state", null);
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    public static void await(BooleanSupplier condition) {
        // A wall-clock limit of 15 s applies. Each round idles the main looper and then sleeps 20
        // ms so that background threads can deliver replies.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after success runs anything the last reply queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
