/*
 * Covers HYSdk.pay when the init settings turn on third-party pay (isTPP), with or without the
 * pay-type page (is_open_payType). Each test starts a game, may log in, and calls pay with a role
 * level. It then works the page the SDK opened through Page and Robolectric's WebView shadow.
 * returnFromPayPage finishes the H5 page by hand: it reads the order id and return URL from the
 * last loaded URL, can mark the order paid at the backend, and fires onPageFinished with the
 * return URL. Results are checked as callback codes through Game.await and as orders in
 * StandIn.state().
 */
package com.hy.gpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import app.login2.WebViewFragment;

import com.android.billingclient.api.BillingClient;
import com.hy.sdk.Game;
import com.hy.sdk.HYSdk;
import com.hy.sdk.Page;
import com.hy.sdk.StandIn;
import com.hy.sdk.bean.HYPayInfo;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The third-party route of HYSdk.pay: the pay-type page and the H5 pay page. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPayTest {
    @Before
    public void setUp() {
        // Only billing is reset here, because every test's start goes through Game.start, which
        // resets the backend.
        BillingClient.resetForTests();
    }

    private static Game start(String payTypePage) throws Exception {
        // Both settings are sent as strings. As the tests show, "1" opens the pay-type page first
        // and "0" goes straight to the H5 pay page.
        return Game.start("{\"isTPP\":\"1\",\"is_open_payType\":\"" + payTypePage + "\"}");
    }

    private static Game login(String payTypePage) throws Exception {
        Game game = start(payTypePage);
        game.callLogin();
        game.login(1);
        // Clears the throttle that the login requests left, so the pay request is not held back.
        StandIn.clearThrottles();
        return game;
    }

    private static void pay(Game game, int level) {
        HYPayInfo info = GooglePayTest.payInfo("gem_300");
        // The level, checked against the init's recharge_level of 20, picks the route. Level 20
        // reaches the third-party route, while 19 goes straight to Google billing (see the
        // Google-route test).
        info.setRoleLevel(level);
        HYSdk.getInstance().pay(game.activity, info);
    }

    /** Finishes the H5 page as the browser would: the pay page redirects to its return URL. */
    private static void returnFromPayPage(Page page, boolean pay) throws Exception {
        WebView webView = page.shown(WebViewFragment.class).webView;
        // The SDK loads the H5 pay URL into this WebView. Its query carries haoyou_order_id and
        // CallbackUrl, both read below.
        Uri payUrl = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        if (pay) {
            // Marks the order paid at the backend before the return. With pay false the order
            // stays unpaid when the SDK queries it.
            StandIn.post("/stub/pay?order=" + payUrl.getQueryParameter("haoyou_order_id"), null);
        }
        // The SDK takes a finished load of the return URL as the player coming back from the pay
        // page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, payUrl.getQueryParameter("CallbackUrl"));
    }

    @Test
    public void withoutALoginTheH5RouteFailsAtOnce() throws Exception {
        Game game = start("1");
        pay(game, 20);
        // With no login, the third_pay tap ends in -3 without a web order.
        Page.open().click("third_pay");

        game.await(-3, 1);
    }

    @Test
    public void thePayTypePageBackButtonCancels() throws Exception {
        Game game = login("1");
        pay(game, 20);
        Page.open().click("btn_back");

        game.await(-6, 1);
    }

    @Test
    public void thePayTypePageGoogleButtonAndALowLevelTakeTheGoogleRoute() throws Exception {
        Game game = login("1");
        pay(game, 20);
        // The Google button on the pay-type page takes the billing route. With no buyNextFlow it
        // ends in -6.
        Page.open().click("google_pay");
        game.await(-6, 1);
        // Lets the second pay request out at once after the first.
        StandIn.clearThrottles();

        // Level 19 is below recharge_level, so no page opens. The second order is a Google order,
        // and this pay ends in the second -6.
        pay(game, 19);

        game.await(-6, 2);
        assertEquals(2, StandIn.state().getJSONArray("orders").length());
        assertEquals("google", StandIn.state().getJSONArray("orders").getJSONObject(1).getString("kind"));
    }

    @Test
    public void aWebOrderPaidOnThePayPageSucceedsAndThePageCloses() throws Exception {
        Game game = login("1");
        pay(game, 20);
        Page.open().click("third_pay");
        Page web = Page.open();

        returnFromPayPage(web, true);

        game.await(3, 1);
        JSONObject order = StandIn.state().getJSONArray("orders").getJSONObject(0);
        assertEquals("h5", order.getString("kind"));
        assertEquals(1, order.getInt("status"));
        // The page closes after a delay, so the main looper is moved 1.5 seconds ahead before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(web.closed());
    }

    @Test
    public void withoutThePayTypePageAnUnpaidWebOrderFails() throws Exception {
        Game game = login("0");
        pay(game, 20);

        // With is_open_payType "0", pay opens the H5 page itself, with no tap, and the order is
        // left unpaid.
        returnFromPayPage(Page.open(), false);

        game.await(-3, 1);
    }

    @Test
    public void aReturnUrlWithTheOrderIdFirstIsQueriedForThatOrder() throws Exception {
        Game game = login("0");
        pay(game, 20);
        WebView webView = Page.open().shown(WebViewFragment.class).webView;
        String order = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("haoyou_order_id");
        StandIn.post("/stub/pay?order=" + order, null);

        // The return URL carries haoyou_order_id as its first query parameter. The SDK queries
        // that order, which was paid just above, so the game gets 3.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, StandIn.BASE + "/h5/return?haoyou_order_id=" + order);

        game.await(3, 1);
    }
}
