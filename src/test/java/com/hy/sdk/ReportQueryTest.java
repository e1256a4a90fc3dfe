/*
 * Checks the delayed report query after a login. After 29 s of main-looper time, the backend still
 * lists an af_login_reward entry pending for the user. One more second lets the SDK's query run,
 * and then the pending list must empty and the event must show among the reported ones.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hy.sdk.bean.HYLoginResult;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 30 s after a login the SDK asks the backend for queued reports, tracks and finishes them. */
@RunWith(RobolectricTestRunner.class)
public class ReportQueryTest {
    /**
     * Reads one uid's pending reports from the backend state and gives an empty array when that
     * uid has no entry.
     */
    private static JSONArray pending(String uid) throws Exception {
        JSONObject pending = StandIn.state().getJSONObject("pending");
        return pending.has(uid) ? pending.getJSONArray(uid) : new JSONArray();
    }

    @Test
    public void theQueuedReportIsTrackedAndFinishedThirtySecondsAfterLogin() throws Exception {
        Game game = Game.start(null);
        game.callLogin();
        HYLoginResult.ddto login = game.login(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        Thread.sleep(500);
        assertEquals("af_login_reward", pending(login.getUid()).getJSONObject(0).getString("type"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Game.awaitBackend(() -> pending(login.getUid()).length() == 0);
        Game.awaitBackend(() -> Game.reportedEvents().contains("af_login_reward"));
    }
}
