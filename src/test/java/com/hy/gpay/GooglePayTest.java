/*
 * Drives HYSdk.pay and submitRoleInfo through the Google Play billing path, then checks the
 * callback codes the game gets and the orders recorded in StandIn.state(). Before each test, setUp
 * clears billing, starts a game with default settings and finishes a silent login, so every test
 * pays as a logged-in player. A purchase either comes from pay, when BillingClient.buyNextFlow
 * lets the flow complete, or is already owned and found when role info is submitted. The
 * assertions read order 0 as this test's order, which relies on Game.start resetting the backend.
 */
package com.hy.gpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.hy.sdk.Game;
import com.hy.sdk.HYSdk;
import com.hy.sdk.StandIn;
import com.hy.sdk.bean.HYPayInfo;
import com.hy.sdk.bean.HYRoleInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Google Play route of HYSdk.pay against the billing and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private Game game;

    @Before
    public void setUp() throws Exception {
        // BillingClient is used through static calls, so its state outlives a test. It is reset
        // here so that no purchase owned in an earlier test is picked up by submitRoleInfo.
        BillingClient.resetForTests();
        game = Game.start(null);
        game.callLogin();
        game.login(1);
        // The login just made its own requests. Clearing throttles lets the pay or role request
        // that follows go out at once.
        StandIn.clearThrottles();
    }

    static HYPayInfo payInfo(String productId) {
        HYPayInfo info = new HYPayInfo();
        info.setProductId(productId);
        info.setProductName("Gems");
        // nanoTime keeps cp order ids distinct when one test pays twice, as ThirdPartyPayTest
        // does.
        info.setCpOrderId("cp-" + System.nanoTime());
        info.setRoleId("r-1");
        info.setRoleName("Hero");
        info.setRoleLevel(1);
        info.setServerId("s1");
        info.setServerName("Server 1");
        return info;
    }

    /**
     * Read fresh from the backend on each call, so it sees orders added after the pay call.
     */
    private JSONArray orders() throws Exception {
        return StandIn.state().getJSONArray("orders");
    }

    @Test
    public void theStandInAnswersUnpaidSoThePurchaseIsCancelled() throws Exception {
        // Without buyNextFlow the billing flow ends with no purchase. The backend order is still
        // created but stays at status 0 while the game gets -6.
        HYSdk.getInstance().pay(game.activity, payInfo("gem_60"));

        StandIn.await(() -> game.codes.contains(-6));
        assertEquals(1, orders().length());
        assertEquals(0, orders().getJSONObject(0).getInt("status"));
    }

    @Test
    public void aPurchaseThatGoesThroughIsVerifiedConsumedAndReported() throws Exception {
        // Lets the next billing flow end in a purchase, so the order is verified and moves to
        // status 1.
        BillingClient.buyNextFlow();
        HYSdk.getInstance().pay(game.activity, payInfo("gem_60"));

        StandIn.await(() -> game.codes.contains(3));
        JSONObject order = orders().getJSONObject(0);
        assertEquals(1, order.getInt("status"));
        // The game passed gem_60, but the order holds a different product id, so the SDK maps the
        // game's product id before recording it.
        assertEquals("com.example.gem60", order.getString("product_id"));
        // The purchase must be gone from the owned list, so it was consumed after verification.
        assertTrue(BillingClient.ownedPurchases().isEmpty());
    }

    @Test
    public void anUnknownProductFailsWithMinusThree() throws Exception {
        HYSdk.getInstance().pay(game.activity, payInfo("gem_unknown"));

        StandIn.await(() -> game.codes.contains(-3));
        assertTrue(StandIn.state().getJSONArray("reports").toString().contains("purchaseError"));
    }

    @Test
    public void anOwnedPurchaseTheServerRefusesFailsWithMinusThreeAndIsConsumed() throws Exception {
        // The order id is one the backend has no record of. No pay call follows: submitRoleInfo is
        // what makes the SDK handle owned purchases.
        BillingClient.addOwnedPurchase("com.example.gem60", "someone", "no-such-order");
        HYSdk.getInstance().submitRoleInfo(game.activity, role());

        StandIn.await(() -> game.codes.contains(-3));
        // The refused purchase must still leave the owned list. This waits for that instead of
        // asserting right after -3.
        StandIn.await(() -> BillingClient.ownedPurchases().isEmpty());
    }

    @Test
    public void theOwnedPreRegistrationGiftIsClaimedOnEnteringTheGame() throws Exception {
        // pre_gift is the gift_id that the init answer carries (see InitTest). The order therefore
        // records it under prop_id, not product_id.
        BillingClient.addOwnedPurchase("pre_gift");
        HYSdk.getInstance().submitRoleInfo(game.activity, role());

        StandIn.await(() -> game.codes.contains(3));
        JSONObject order = orders().getJSONObject(0);
        assertEquals("pre_gift", order.getString("prop_id"));
        assertEquals(1, order.getInt("status"));
        assertTrue(BillingClient.ownedPurchases().isEmpty());
    }

    private static HYRoleInfo role() {
        HYRoleInfo role = new HYRoleInfo();
        role.setSubType("1");
        role.setRoleId("r-1");
        role.setRoleName("Hero");
        role.setRoleLevel(1);
        role.setServerId("s1");
        role.setServerName("Server 1");
        return role;
    }
}
