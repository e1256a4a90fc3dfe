package com.brirator.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirator.core.constant.AdjustEventBuild;
import com.brirator.entrance.LySDKManager;
import com.hy.sdk.Game;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Role reports and tracked events from LySDKManager reach HYSdk, and so the backend's log. */
@RunWith(RobolectricTestRunner.class)
public class LyRoleAndEventTest {
    @Test
    public void createLevelUpAndServerLoginAreReportedAsHYSdkRoleSubTypes() throws Exception {
        LyGame game = LyGame.start().init();
        // The login result reads "onLoginSuccess uid token", so index 1 is the uid.
        String uid = game.login().split(" ")[1];

        LySDKManager.getInstance().onCreateRole(LyGame.role(3));
        LySDKManager.getInstance().updateRoleInfo(LyGame.role(4));
        LySDKManager.getInstance().onLoginServer(LyGame.role(4));
        // Advances the clock a second and a half so reports posted with a delay go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // Together the create, the level-4 update and the server login produce these five events.
        Game.awaitBackend(() -> Game.reportedEvents().containsAll(List.of(
                "event_createRole", "startLoadingCreateScene", "roleLevel4", "event_selectServer", "event_enterGame")));
        Game.awaitBackend(() -> !Game.reports("CreateRole").isEmpty() && !Game.reports("RoleLogin").isEmpty());
        JSONObject created = Game.reports("CreateRole").get(0).getJSONObject("data");
        assertEquals("r-1", created.getString("role_id"));
        assertEquals(3, created.getInt("level"));
        assertEquals(uid, created.getString("uid"));
        // RoleLogin carries level 4, from the role passed to onLoginServer.
        assertEquals(4, Game.reports("RoleLogin").get(0).getJSONObject("data").getInt("level"));
    }

    @Test
    public void aMappedEventGoesOutUnderItsHYSdkNameAndAnUnmappedOneNotAtAll() throws Exception {
        LyGame.start().init();
        LySDKManager.getInstance().trackEvent("ev_unmapped", null, null);
        LySDKManager.getInstance().trackEvent("join_guild", null, null);

        // join_guild goes out as joinTheAlliance; neither its own name nor the unmapped event
        // reaches the log.
        Game.awaitBackend(() -> Game.reportedEvents().contains("joinTheAlliance"));
        assertFalse(Game.reportedEvents().contains("ev_unmapped"));
        assertFalse(Game.reportedEvents().contains("join_guild"));
    }

    @Test
    public void aBreakPayPackIdWithASuffixGetsItsStepAndItsPurchaseTier() {
        // Copied into a HashMap, since Map.of gives an unmodifiable map.
        Map<String, String> params = new HashMap<>(Map.of("break_packid", "rok.neptune.apc.mdjl.648_1"));
        // The _1 suffix is dropped, giving break_pay_ plus rok.neptune.apc.mdjl.648, and the same
        // id also yields the high_purchase tier.
        assertEquals(List.of("break_pay_rok.neptune.apc.mdjl.648", "high_purchase"),
                Arrays.asList(AdjustEventBuild.createAdjustEventNames("break_pay", params)));
    }
}
