package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.SdkCore;
import app.login.LoginManager;
import app.support.ResourceIds;

import com.hy.sdk.Game;
import com.hy.sdk.HYSdk;
import com.hy.sdk.Page;
import com.hy.sdk.StandIn;

import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dialog's web pages, driven through their JS bridge as the pages' scripts call it. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static WebView webView(Page page) {
        // Looks the view up by resource name, so each call finds the WebView of whichever
        // WebViewFragment the page currently shows.
        return page.shown(WebViewFragment.class).requireView().findViewById(ResourceIds.getResourceId("webview"));
    }

    private static JsBridge bridge(Page page) {
        // Returns the object registered under the JavaScript name "android", the interface the
        // page scripts call.
        return (JsBridge) shadowOf(webView(page)).getJavascriptInterface("android");
    }

    private static Supplier<String> lastScript(Page page) {
        WebView webView = webView(page);
        // Reads the last evaluated script afresh on every get, so StandIn.await can poll it;
        // String.valueOf turns a null into "null", which the prefix checks simply reject.
        return () -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** A login from the login page, with the verification page set up: answers that page. */
    private static Page verificationPage(String testUrlFlag) throws Exception {
        Game.start("{\"quick_stat\":0,\"is_open_PioneerTesting\":\"0\",\"vietnam18VerifyUrl\":\"{base}/page/verify\",\"is_open_vietname_test_url\":\"" + testUrlFlag + "\"}");
        HYSdk.getInstance().login();
        Page page = Page.open().click("btn_guest_login");
        // The guest login opens the verification page instead of finishing, so this waits for that
        // fragment.
        StandIn.await(() -> page.shown() instanceof WebViewFragment);
        return page;
    }

    @Test
    public void theVerificationPageRequestsAndVerifiesAnOtpThenSubmitsTheAuthAndCloses() throws Exception {
        Page page = verificationPage("1");
        assertEquals(StandIn.BASE + "/page/verify", shadowOf(webView(page)).getLastLoadedUrl());
        Supplier<String> script = lastScript(page);

        bridge(page).request_otp("0912345678");
        // The bridge answers asynchronously by evaluating opt_result_success with an argument, so
        // only the prefix is matched.
        StandIn.await(() -> script.get().startsWith("javascript:opt_result_success('"));
        JSONObject otps = StandIn.state().getJSONObject("otps");
        bridge(page).verify_otp("0912345678", otps.keys().next());
        StandIn.await(() -> script.get().equals("javascript:opt_verify_result('1')"));

        // A birthday given as 01-02-2000 reaches the backend as 2000-02-01: day, month and year
        // reordered to year-month-day.
        bridge(page).page_finish("0912345678", "Nguyen Van A", "01-02-2000");
        page.awaitClosed();
        String uid = core.SdkHolder.state.loginResult.getD().getUid();
        Game.awaitBackend(() -> StandIn.state().getJSONObject("auths").has(uid));
        assertEquals("2000-02-01", StandIn.state().getJSONObject("auths").getJSONObject(uid).getString("birthday"));
        assertEquals("1", SdkCore.getInstance().roleManager.getPrefs().getString(uid, ""));
        // The login flow is no longer active once the page has closed.
        assertFalse(LoginManager.INSTANCE.active);
    }

    @Test
    public void withoutTheTestFlagTheOtpRequestReportsAnError() throws Exception {
        Page page = verificationPage("0");
        Supplier<String> script = lastScript(page);

        bridge(page).request_otp("0912345678");

        StandIn.await(() -> script.get().startsWith("javascript:opt_result_error('"));
    }

    /** The account centre's unsubscribe page, after a silent guest login. */
    private static Page unsubscribePage(Game game) throws Exception {
        // A silent guest login, then changeAccount opens the account centre, whose btn_logout
        // leads to the unsubscribe page.
        game.callLogin();
        game.login(1);
        HYSdk.getInstance().changeAccount();
        Page page = Page.open().click("btn_logout");
        StandIn.await(() -> page.shown() instanceof WebViewFragment);
        return page;
    }

    @Test
    public void confirmingOnTheUnsubscribePageDeletesTheAccountAndLogsOut() throws Exception {
        Game game = Game.start(null);
        Page page = unsubscribePage(game);
        assertEquals(StandIn.BASE + "/page/unsubscribe", shadowOf(webView(page)).getLastLoadedUrl());
        Supplier<String> script = lastScript(page);

        bridge(page).cancel_confirm();

        // Code 10 reaches the game once the account is deleted; the page is told through
        // cancel_res.
        game.await(10, 1);
        assertTrue(script.get().startsWith("javascript:cancel_res('"));
        assertEquals(1, Game.account(game.login(1).getUid()).getInt("accountState"));
    }

    @Test
    public void finishingAPageLogsTheProvidersOutAndShowsTheLoginPage() throws Exception {
        Page page = unsubscribePage(Game.start(null));

        // Called with one argument, unlike the verification page's three, page_finish returns the
        // dialog to the main login page.
        bridge(page).page_finish("done");

        StandIn.await(() -> page.shown() instanceof MainLoginFragment);
    }

    @Test
    public void aPageOpensALinkInTheBrowser() throws Exception {
        Page page = unsubscribePage(Game.start(null));
        String url = StandIn.BASE + "/page/agreement";
        // Registers a browser activity for a VIEW intent on this URL so the intent open_page
        // starts has somewhere to resolve.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        bridge(page).open_page(url);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void aRejectedAuthLeavesTheVerificationPageOpen() throws Exception {
        Page page = verificationPage("1");

        // An empty name makes the auth fail, so the page stays and the login remains active; a
        // complete resubmission still closes it.
        bridge(page).page_finish("0912345678", "", "01-02-2000");
        // Runs everything posted to the main looper, so a pending close would have happened before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.closed());
        assertTrue(LoginManager.INSTANCE.active);

        bridge(page).page_finish("0912345678", "Nguyen Van A", "01-02-2000");
        page.awaitClosed();
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideThePage() throws Exception {
        Page page = unsubscribePage(Game.start(null));
        WebView webView = webView(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/");
        assertEquals(StandIn.BASE + "/page/unsubscribe", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, StandIn.BASE + "/page/agreement");
        assertEquals(StandIn.BASE + "/page/agreement", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aSecondWebPageAskedForWhileOneOpensIsLeftOut() throws Exception {
        Game game = Game.start(null);
        game.callLogin();
        game.login(1);
        HYSdk.getInstance().changeAccount();
        Page page = Page.open();
        View unsubscribe = page.view("btn_logout");
        // Two quick clicks ask for the page twice, yet only one fragment goes on the back stack.
        unsubscribe.performClick();
        unsubscribe.performClick();
        StandIn.await(() -> page.shown() instanceof WebViewFragment);
        assertEquals(1, page.dialog().fragmentManager.getBackStackEntryCount());

        // Asking for another URL while a web page is open is ignored: the WebView still has the
        // unsubscribe page.
        page.dialog().showUrl(StandIn.BASE + "/page/agreement");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StandIn.BASE + "/page/unsubscribe", shadowOf(webView(page)).getLastLoadedUrl());
    }
}
