/*
 * Uses the login page as a player would. It is opened by login() when no silent login happens
 * (quick_stat 0). Tests tap and type through Page by resource name, read toasts through
 * ShadowToast, and wait for login callbacks through Game. They then check the account the backend
 * stored. Seeding calls set up backend accounts the way another device would. After a refused
 * request, the test resets LoginManager.lastRequestTime so the next tap is sent at once.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.login.LoginType;
import app.login2.EmailLoginFragment;
import app.login2.ForgotPasswordFragment;
import app.login2.MainLoginFragment;
import app.login2.MessageDialogFragment;
import app.login2.QuickLoginFragment;
import app.login2.RegisterFragment;
import app.support.ResourceIds;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.hy.sdk.bean.HYLoginResult;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login page, opened by login() when there is no silent login, as the player uses it. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    /** No silent login; guest login, register and forgot password shown (pioneer testing closed). */
    private static final String PAGE = "{\"quick_stat\": 0, \"is_open_PioneerTesting\": \"0\"}";

    private Game game;

    /**
     * Waits for init and opens the page, checking that the main login fragment is shown.
     */
    private Page openLoginPage() throws Exception {
        game = Game.start(PAGE);
        game.callLogin();
        Page page = Page.open();
        page.shown(MainLoginFragment.class);
        return page;
    }

    private static String string(String name) {
        // Reads the app's own text through its resource name, so the checks follow the app's
        // strings.
        return RuntimeEnvironment.getApplication().getString(ResourceIds.getStringId(name));
    }

    private static void seedEmailAccount(String email, String password) throws Exception {
        Game.backend("/v1/User/Login", "loginType", "email", "is_register", "1", "email", email, "password", password);
    }

    @Test
    public void guestButtonLogsInAndClosesThePage() throws Exception {
        Page page = openLoginPage();
        page.click("btn_guest_login");

        HYLoginResult.ddto login = game.login(1);
        assertEquals(0, login.getAccountType());
        assertEquals(0, Game.account(login.getUid()).getInt("accountType"));
        page.awaitClosed();
    }

    @Test
    public void emailLoginChecksAgreementEmailAndPasswordBeforeAsking() throws Exception {
        Page page = openLoginPage().click("btn_email_login");
        page.shown(EmailLoginFragment.class);

        ((CheckBox) page.view("cb_agreement")).setChecked(false);
        page.type("et_email", "player@example.com").type("et_password", "secret1").click("btn_login");
        assertEquals(string("error_agree_protocol"), ShadowToast.getTextOfLatestToast());

        ((CheckBox) page.view("cb_agreement")).setChecked(true);
        // An email of only a space counts as empty.
        page.type("et_email", " ").click("btn_login");
        assertEquals(string("error_empty_email"), ShadowToast.getTextOfLatestToast());
        // "player@example" has no dot after the @ and is refused as invalid.
        page.type("et_email", "player@example").click("btn_login");
        assertEquals(string("error_invalid_email"), ShadowToast.getTextOfLatestToast());
        page.type("et_email", "player@example.com").type("et_password", "").click("btn_login");
        assertEquals(string("error_empty_password"), ShadowToast.getTextOfLatestToast());
        // A five-character password is too short, while the seven-character "secret1" passes.
        page.type("et_password", "12345").click("btn_login");
        assertEquals(string("error_password_length"), ShadowToast.getTextOfLatestToast());
        // None of these taps left the email page or sent a login.
        page.shown(EmailLoginFragment.class);
    }

    @Test
    public void emailLoginShowsTheServersErrorThenLogsInWithTheRightPassword() throws Exception {
        Page page = openLoginPage();
        seedEmailAccount("player@example.com", "secret1");
        page.click("btn_email_login").type("et_email", "player@example.com").type("et_password", "wrong-1");
        page.click("btn_login");
        // The server's own error text is shown as the toast.
        StandIn.await(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the throttle the refused request set, so the retry is sent.
        app.login.LoginManager.lastRequestTime = 0;
        page.type("et_password", "secret1").click("btn_login");
        HYLoginResult.ddto login = game.login(1);
        assertEquals(1, login.getAccountType());
        assertEquals("player@example.com", login.getAccount());
        // isNew is 0 because the account existed before this login.
        assertEquals(0, login.getIsNew());
        page.awaitClosed();
    }

    @Test
    public void registerCreatesAnEmailAccountAndLogsIn() throws Exception {
        Page page = openLoginPage().click("btn_email_login").click("tv_register");
        page.shown(RegisterFragment.class);
        page.type("et_email", "new@example.com").type("et_password", "secret1").type("et_confirm_password", "secret1");
        page.click("btn_login");

        HYLoginResult.ddto login = game.login(1);
        assertEquals(1, login.getAccountType());
        // isNew is 1 because this login created the account.
        assertEquals(1, login.getIsNew());
        assertEquals("new@example.com", Game.account(login.getUid()).getString("email"));
        page.awaitClosed();
    }

    @Test
    public void forgotPasswordSendsTheResetLinkToAKnownEmailOnly() throws Exception {
        Page page = openLoginPage();
        seedEmailAccount("player@example.com", "secret1");
        page.click("btn_email_login").click("tv_forgot_password");
        page.shown(ForgotPasswordFragment.class);

        page.type("et_email", "nobody@example.com").click("btn_confirm");
        // The server's refusal text for an unknown email is shown as a toast.
        StandIn.await(() -> "This e-mail is not registered".equals(ShadowToast.getTextOfLatestToast()));

        app.login.LoginManager.lastRequestTime = 0;
        page.type("et_email", "player@example.com").click("btn_confirm");
        StandIn.await(() -> page.shown() instanceof MessageDialogFragment);
        assertEquals(string("reset_password_success"), ((TextView) page.view("tv_message")).getText().toString());
        // The backend keeps one reset link per sent mail, and only the known email got one.
        JSONArray links = StandIn.state().getJSONArray("reset_links");
        assertEquals(1, links.length());
        assertEquals("player@example.com", links.getJSONObject(0).getString("email"));
    }

    @Test
    public void theSavedAccountLogsInAgainOnTheQuickLoginPage() throws Exception {
        game = Game.start(null);
        game.callLogin();
        HYLoginResult.ddto first = game.login(1);

        // The second login() finds the saved account and opens the quick login page. That page
        // logs in without a tap.
        game.callLogin();
        Page page = Page.open();
        page.shown(QuickLoginFragment.class);
        assertEquals(first.getAccountName(), ((TextView) page.view("tv_account")).getText().toString());
        HYLoginResult.ddto again = game.login(2);
        assertEquals(first.getUid(), again.getUid());
        // The second login reaches the same uid with login type "quick".
        assertEquals("quick", again.getLoginType());
        assertEquals(string("quick_login_welcome"), ((TextView) page.view("tv_status")).getText().toString());
        // The page shows the welcome, then closes after a delay, so the looper is moved three
        // seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page.awaitClosed();
    }

    @Test
    public void facebookLogsInWithTheResultTheGameHandsOn() throws Exception {
        Page page = openLoginPage().click("btn_facebook_login");
        // The Facebook login is started from the page's activity.
        assertEquals(page.controller.get(), LoginManager.getInstance().getLoginActivity());

        Intent result = new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-4711")
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token");
        // The game hands the activity result on to the SDK. The user id and token in it drive the
        // backend login.
        HYSdk.getInstance().onActivityResult(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, result);

        HYLoginResult.ddto login = game.login(1);
        // A Facebook login has account type 2, and the backend links the Facebook user id.
        assertEquals(2, login.getAccountType());
        assertEquals("fb-4711", Game.account(login.getUid()).getJSONObject("links").getString("facebook"));
        page.awaitClosed();
    }

    @Test
    public void facebookSendsTheProfileNameAsTheUserName() throws Exception {
        // The profile is set before the tap, so its name is sent as the account name.
        Profile.setCurrentProfile(new Profile("Ann Lee"));
        openLoginPage().click("btn_facebook_login");
        HYSdk.getInstance().onActivityResult(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-ann").putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token"));

        assertEquals("Ann Lee", Game.account(game.login(1).getUid()).getString("accountName"));
    }

    @Test
    public void googleLogsInWithTheDevicesGoogleAccount() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@gmail.com", "com.google"));
        Page page = openLoginPage().click("btn_google_login");

        HYLoginResult.ddto login = game.login(1);
        // A Google login has account type 3, and the backend links the device account's name.
        assertEquals(3, login.getAccountType());
        assertEquals("player@gmail.com", Game.account(login.getUid()).getJSONObject("links").getString("google"));
        page.awaitClosed();
    }

    /** The login page with the VK button (a VK login stands in for the absent module). */
    private Page openLoginPageWithVk() throws Exception {
        // open_vk_login shows the VK button on the page.
        game = Game.start("{\"quick_stat\": 0, \"open_vk_login\": \"1\"}");
        game.callLogin();
        return Page.open();
    }

    @Test
    public void aProviderTapWhileRequestsAreThrottledLeavesNoLoadingBar() throws Exception {
        // VK login only works while this resource is open, and try-with-resources ends it after
        // the test.
        try (AutoCloseable vk = StandIn.vkLogin()) {
            Page page = openLoginPageWithVk();
            for (String button : new String[] {"btn_facebook_login", "btn_google_login", "btn_vk_login"}) {
                // A last request time of now puts every tap inside the throttle window, so each
                // request is refused.
                app.login.LoginManager.lastRequestTime = System.currentTimeMillis();
                page.click(button);
                assertEquals(button, View.GONE, page.dialog().loadingBar.getVisibility());
            }
        }
    }

    @Test
    public void leavingTheLoginPageLetsGoOfItsVkLogin() throws Exception {
        try (AutoCloseable vk = StandIn.vkLogin()) {
            Page page = openLoginPageWithVk();
            StandIn.clearThrottles();
            // The VK tap registers a VK callback. Moving on to the email page must remove that
            // callback.
            page.click("btn_vk_login").click("btn_email_login").shown(EmailLoginFragment.class);
            assertFalse(app.login.LoginManager.INSTANCE.callbacks.containsKey(LoginType.VK));
        }
    }
}
