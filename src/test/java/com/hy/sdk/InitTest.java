/*
 * Checks that init answers callback 1 and keeps the server's init params and init token, or
 * answers -1 and keeps no params when the server refuses.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import app.SdkCore;
import core.SdkHolder;
import core.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void initSavesTheServerParamsAndCallsBackOne() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HYSdk.getInstance().init(game, (code, result) -> codes.add(code));

        StandIn.await(() -> codes.contains(1));
        // gift_id and recharge_level come from the init answer; GooglePayTest and
        // ThirdPartyPayTest rely on these values.
        assertEquals("pre_gift", SdkUtils.getInitParam("gift_id"));
        assertEquals("20", SdkUtils.getInitParam("recharge_level"));
        assertFalse(SdkHolder.state.initToken.isEmpty());
    }

    @Test
    public void initRefusedByTheServerCallsBackMinusOne() {
        // With the wrong app key the request signature does not match, so the server refuses init.
        SdkCore.getInstance().roleManager.sdkParams.appKey = "not-the-secret";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HYSdk.getInstance().init(game, (code, result) -> codes.add(code));

        StandIn.await(() -> codes.contains(-1));
        // The refused init stores nothing, so the param reads as null.
        assertEquals(null, SdkUtils.getInitParam("gift_id"));
    }
}
