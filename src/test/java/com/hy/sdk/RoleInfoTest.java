/*
 * Submits the same role under each sub-type from 0 to 3 after a fresh login and checks the backend
 * log. Every sub-type must produce its two tracked events. Sub-types 0 and 1 must also produce a
 * role report with the role id, server id, level and the login's uid. Sub-type 1 must also leave
 * an online-time report scheduled about 180 s ahead.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.RoleInfoManager;
import app.SdkCore;
import com.hy.sdk.bean.HYLoginResult;
import com.hy.sdk.bean.HYRoleInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** submitRoleInfo: each sub-type's events and role reports reach the backend's log. */
@RunWith(RobolectricTestRunner.class)
public class RoleInfoTest {
    private Game game;
    private HYLoginResult.ddto login;

    @Before
    public void loggedIn() throws Exception {
        game = Game.start(null);
        game.callLogin();
        login = game.login(1);
    }

    /**
     * Every submit uses role r-1 at level 12 on s1, which is why the assertions check those values
     * and the level events end in 12. One second of looper time lets work queued by
     * submitRoleInfo, including short delayed posts, run.
     */
    private void submit(String subType) {
        HYRoleInfo role = new HYRoleInfo();
        role.setSubType(subType);
        role.setRoleId("r-1");
        role.setRoleName("Hero");
        role.setRoleLevel(12);
        role.setServerId("s1");
        role.setServerName("Server 1");
        HYSdk.getInstance().submitRoleInfo(game.activity, role);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void awaitEvents(String... events) {
        Game.awaitBackend(() -> Game.reportedEvents().containsAll(List.of(events)));
    }

    /**
     * Waits until at least one report of the type exists and checks only the first; its uid must
     * match the login made in loggedIn.
     */
    private void assertRoleReport(String eventType) throws Exception {
        Game.awaitBackend(() -> !Game.reports(eventType).isEmpty());
        JSONObject data = Game.reports(eventType).get(0).getJSONObject("data");
        assertEquals("r-1", data.getString("role_id"));
        assertEquals("s1", data.getString("server_id"));
        assertEquals(12, data.getInt("level"));
        assertEquals(login.getUid(), data.getString("uid"));
    }

    @Test
    public void createRoleTracksItsEventsAndReportsTheRole() throws Exception {
        submit("0");
        awaitEvents("event_createRole", "startCreateRole");
        assertRoleReport("CreateRole");
    }

    @Test
    public void enterGameReportsTheRoleAndSchedulesTheOnlineTimeReport() throws Exception {
        submit("1");
        awaitEvents("event_enterGame", "startEnterGame");
        assertRoleReport("RoleLogin");

        RoleInfoManager roles = SdkCore.getInstance().roleManager;
        assertNotNull(roles.reportTask);
        long delay = roles.reportTask.getDelay(TimeUnit.SECONDS);
        // getDelay counts down from scheduling, so a value in (170, 180] shows the task was set
        // for 180 s and that this line ran within 10 s of it.
        assertTrue("first online-time report in " + delay + " s", delay > 170 && delay <= 180);
        roles.reportOnlineTime(game.activity);
        Game.awaitBackend(() -> !Game.reports("GameOnlineTime").isEmpty());
        JSONObject data = Game.reports("GameOnlineTime").get(0).getJSONObject("data");
        // Calling reportOnlineTime directly takes the place of the timer firing, and it must still
        // report the full 180-second interval.
        assertEquals(180, data.getInt("seconds"));
        assertEquals("r-1", data.getString("role_id"));
    }

    @Test
    public void levelUpTracksTheLevelEvents() throws Exception {
        submit("2");
        awaitEvents("roleLevel12", "castleLevel12");
    }

    @Test
    public void selectServerTracksItsEvents() throws Exception {
        submit("3");
        awaitEvents("event_selectServer", "selectServer");
    }
}
