/*
 * Each test builds one Game with start, or with begin if it must not wait for init. Building it
 * resets StandIn and the SDK's static login state, can post init settings, creates a Robolectric
 * activity and inits the SDK. The init callback appends every code and result to two lists with
 * matching indexes. count, await and login read those lists. await keeps StandIn.await running
 * until enough callbacks with the code have arrived. The static helpers work on StandIn's state:
 * account and reports look records up, and backend calls a route signed as the SDK signs, to set
 * up accounts.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.SdkCore;
import app.login.LoginManager;
import com.hy.sdk.bean.HYLoginResult;
import core.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Test helper: the game's side. Starts the stand-in, inits the SDK from a game activity and keeps
 * every callback (code and result) the SDK sends it.
 */
public final class Game {
    public final Activity activity;
    /**
     * codes and results are filled together, so index i of both is one callback.
     */
    public final List<Integer> codes = new ArrayList<>();
    public final List<Object> results = new ArrayList<>();

    private Game(Activity activity) {
        this.activity = activity;
    }

    /** Resets the stand-in (then applies the given init settings) and inits the SDK: callback 1. */
    public static Game start(String settingsJson) throws Exception {
        Game game = begin(settingsJson);
        game.await(1, 1);
        return game;
    }

    /** As start, without waiting for init to answer. */
    public static Game begin(String settingsJson) throws Exception {
        StandIn.start();
        // LoginManager and Session are used as singletons and keep their state between tests in
        // one JVM. Their callbacks, flags and pending task are cleared before init.
        LoginManager.INSTANCE.callbacks.clear();
        LoginManager.INSTANCE.active = false;
        Session.state.pendingTask = null;
        Session.state.autoLogin = false;
        if (settingsJson != null) {
            // Settings are posted before init, so the init answer already carries them.
            StandIn.post("/stub/settings", settingsJson);
        }
        // setup() takes the activity through its lifecycle to resumed, so the SDK can show pages
        // over it.
        Game game = new Game(Robolectric.buildActivity(Activity.class).setup().get());
        HYSdk.getInstance().init(game.activity, (code, result) -> {
            game.codes.add(code);
            game.results.add(result);
        });
        return game;
    }

    public int count(int code) {
        int n = 0;
        for (int c : codes) {
            if (c == code) n++;
        }
        return n;
    }

    /** Waits for the n-th callback with this code (1-based) and answers its result. */
    public Object await(int code, int n) {
        StandIn.await(() -> count(code) >= n);
        int seen = 0;
        for (int i = 0; i < codes.size(); i++) {
            // seen only counts callbacks with this code. For example, with codes [1, 2, 2] and n
            // 2, the match is at index 2.
            if (codes.get(i) == code && ++seen == n) {
                return results.get(i);
            }
        }
        throw new AssertionError();
    }

    /** Waits for the n-th login (callback 2) and answers its login result. */
    public HYLoginResult.ddto login(int n) {
        return ((HYLoginResult) await(2, n)).getD();
    }

    /** The game asks to log in, as after its own start or a logout. */
    public void callLogin() throws Exception {
        StandIn.clearThrottles();
        HYSdk.getInstance().login();
    }

    /** Runs the main looper until a condition on the stand-in's state holds. */
    public static void awaitBackend(Callable<Boolean> condition) {
        StandIn.await(() -> {
            try {
                // Checked exceptions from the condition become an AssertionError, so a bad lookup
                // fails the test.
                return condition.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The stand-in's account with this uid. */
    public static JSONObject account(String uid) throws Exception {
        JSONArray accounts = StandIn.state().getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("uid").equals(uid)) {
                return accounts.getJSONObject(i);
            }
        }
        throw new AssertionError("no account " + uid + " in " + accounts);
    }

    /** The stand-in's log reports of this eventType, in arrival order. */
    public static List<JSONObject> reports(String eventType) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray reports = StandIn.state().getJSONArray("reports");
        for (int i = 0; i < reports.length(); i++) {
            if (reports.getJSONObject(i).getString("eventType").equals(eventType)) {
                found.add(reports.getJSONObject(i));
            }
        }
        return found;
    }

    /** The events of the stand-in's AFReport reports (the SDK's and the game's tracked events). */
    public static List<String> reportedEvents() throws Exception {
        List<String> events = new ArrayList<>();
        for (JSONObject report : reports("AFReport")) {
            events.add(report.getJSONObject("data").getString("event"));
        }
        return events;
    }

    /**
     * Calls a backend route directly, signed as the SDK signs, as another device or an earlier
     * session would have (to set up accounts); answers the "d" of the code 1 answer.
     */
    public static JSONObject backend(String path, String... keyValues) throws Exception {
        Map<String, String> body = new HashMap<>();
        // Arguments are read as key, value pairs. An odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put(keyValues[i], keyValues[i + 1]);
        }
        // The game id is added before signing, so the sign also covers it.
        body.put("game", SdkCore.getInstance().roleManager.getGameId());
        body.put("sign", core.SdkUtils.signParams(SdkCore.getInstance().roleManager.getAppKey(), body));
        JSONObject answer = StandIn.post(path, new JSONObject(body).toString());
        // Anything but code 1 fails the test, with the path and the whole answer in the message.
        assertEquals(path + " answered " + answer, 1, answer.getInt("code"));
        return answer.getJSONObject("d");
    }
}
