package com.hy.gpay;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.hy.sdk.Game;
import com.hy.sdk.HYSdk;
import com.hy.sdk.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingUnavailableTest {
    @Test
    public void withoutTheBillingServiceAPurchaseFailsWithMinusThreeAndNoOrder() throws Exception {
        BillingClient.resetForTests();
        BillingClient.setUnavailable(true);
        Game game = Game.start(null);
        game.callLogin();
        game.login(1);
        // Counts the -3 codes reported so far, so only a new failure satisfies the wait.
        int failures = game.count(-3);
        StandIn.clearThrottles();

        HYSdk.getInstance().pay(game.activity, GooglePayTest.payInfo("gem_60"));

        StandIn.await(() -> game.count(-3) > failures);
        assertEquals(0, StandIn.state().getJSONArray("orders").length());
    }
}
