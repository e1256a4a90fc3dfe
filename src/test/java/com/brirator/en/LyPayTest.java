package com.brirator.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.brirator.core.entity.zhifu.SdkPaymentInfo;
import com.brirator.entrance.LySDKManager;
import com.hy.sdk.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** LySDKManager.pay: its checks, then ENZhifuManager → HYSdk.pay → onPaySuccess / onPayFail. */
@RunWith(RobolectricTestRunner.class)
public class LyPayTest {
    /**
     * Uses one code for both product code fields, with a fixed order id and ext, so the ext
     * reported to the game and the order's cp_order_no can be checked.
     */
    private static SdkPaymentInfo gems(String name, String code) {
        SdkPaymentInfo payment = new SdkPaymentInfo();
        payment.setProductName(name);
        payment.setProductCode(code);
        payment.setAccurateProductCode(code);
        payment.setGameOrderId("order-1");
        payment.setGameExt("ext-42");
        payment.setAmount("0.99");
        return payment;
    }

    @Test
    public void aPayWithoutARoleANameOrAValidProductCodeGoesNoFurther() throws Exception {
        LyGame game = LyGame.start();
        LySDKManager.getInstance().pay(game.activity, gems("Gems", "gem_60"));
        // No role yet, so pay stops at the role check and says so only in the log.
        assertTrue(LyGame.logged("roleInfo is null, make sure you had call the updateRoleInfo"));

        LySDKManager.getInstance().updateRoleInfo(LyGame.role(3));
        LySDKManager.getInstance().pay(game.activity, gems("", "gem_60"));
        assertEquals("The product name is missing.", ShadowToast.getTextOfLatestToast());
        // A code with a space is refused with the same toast as a missing one.
        LySDKManager.getInstance().pay(game.activity, gems("Gems", "gem 60"));
        assertEquals("The product code is missing or contains a space.", ShadowToast.getTextOfLatestToast());
        // None of the three attempts reached ENZhifuManager.
        assertFalse(LyGame.logged("ENZhifuManager request pay"));
    }

    @Test
    public void aPurchaseThatGoesThroughReachesOnPaySuccess() throws Exception {
        BillingClient.resetForTests();
        LyGame game = LyGame.start().init();
        game.login();
        LySDKManager.getInstance().updateRoleInfo(LyGame.role(3));
        StandIn.clearThrottles();
        // Primes the test BillingClient so the next purchase flow completes.
        BillingClient.buyNextFlow();
        LySDKManager.getInstance().pay(game.activity, gems("Gems", "gem_60"));

        assertEquals("onPaySuccess ext-42", game.await("onPaySuccess"));
        JSONObject order = StandIn.state().getJSONArray("orders").getJSONObject(0);
        assertEquals("gem_60", order.getString("prop_id"));
        assertEquals("order-1", order.getString("cp_order_no"));
        // The order carries the role's shown id r-1, not its internal id.
        assertEquals("r-1", order.getString("role_id"));
        assertEquals(1, order.getInt("status"));
    }
}
