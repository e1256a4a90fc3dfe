/*
 * Tests changeAccount, the account centre: switching between accounts saved on the device, and
 * binding an email or a device Google account to a guest account. openAsGuest and
 * openAccountCentre set up a game and open the page, checking that AccountCenterFragment is shown.
 * The tests then tap views by resource name and wait on Game callbacks and StandIn state. Login
 * callbacks are counted across the test, so a switch shows up as the next n in game.login.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.login.LoginManager;
import app.login2.AccountCenterFragment;
import app.login2.BindAccountFragment;
import app.login2.BindEmailFragment;
import app.login2.MessageDialogFragment;
import app.support.ResourceIds;
import com.hy.sdk.bean.HYLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** changeAccount(): the account centre after a login. */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {
    private Game game;

    /** A silent guest login, then changeAccount(). */
    private Page openAsGuest() throws Exception {
        game = Game.start(null);
        game.callLogin();
        game.login(1);
        return openAccountCentre();
    }

    private Page openAccountCentre() throws Exception {
        // Clears the throttle that the preceding login requests left, so the centre's requests go
        // out when tapped.
        StandIn.clearThrottles();
        HYSdk.getInstance().changeAccount();
        Page page = Page.open();
        page.shown(AccountCenterFragment.class);
        return page;
    }

    @Test
    public void switchesToTheOtherSavedAccount() throws Exception {
        game = Game.start(null);
        game.callLogin();
        HYLoginResult.ddto guest = game.login(1);
        // Creates the email account at the backend as another device would. The SDK then logs into
        // it, so the device holds both the guest and the email account.
        Game.backend("/v1/User/Login", "loginType", "email", "is_register", "1", "email", "player@example.com", "password", "secret1");
        StandIn.clearThrottles();
        LoginManager.INSTANCE.loginWithEmail("player@example.com", "secret1", null);
        // The second login callback is the email account, which is now current.
        assertEquals("player@example.com", game.login(2).getAccount());

        Page page = openAccountCentre();
        assertEquals("player@example.com", ((TextView) page.view("tv_current_account")).getText().toString());
        page.click("btn_dropdown_menu");
        ListView list = (ListView) page.view("account_list");
        AccountCenterFragment centre = page.shown(AccountCenterFragment.class);
        assertEquals(2, centre.accounts.size());
        // The list order is not fixed, so the guest's row is found by comparing account ids.
        int position = guest.getAccount().equals(centre.accounts.get(0).account) ? 0 : 1;
        // Passes a row view built from the adapter, which acts as a tap on that row and makes the
        // guest the shown account.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertEquals(guest.getAccountName(), ((TextView) page.view("tv_current_account")).getText().toString());
        page.click("btn_enter_game");

        // Entering the game with the chosen account is the third login callback. It must carry the
        // guest's uid and account type 0.
        HYLoginResult.ddto switched = game.login(3);
        assertEquals(guest.getUid(), switched.getUid());
        assertEquals(0, switched.getAccountType());
        page.awaitClosed();
    }

    @Test
    public void bindsAnEmailToTheGuestAccount() throws Exception {
        Page page = openAsGuest().click("btn_bind_account");
        page.shown(BindAccountFragment.class);
        page.click("btn_bind_email");
        page.shown(BindEmailFragment.class);
        page.type("et_email", "bound@example.com").type("et_password", "secret1").click("btn_bind");

        // Binding answers with code 11 and a login result whose account type is now 1. The backend
        // account holds the bound email.
        HYLoginResult bound = (HYLoginResult) game.await(11, 1);
        assertEquals(1, bound.getD().getAccountType());
        assertEquals("bound@example.com", Game.account(bound.getD().getUid()).getString("email"));
        StandIn.await(() -> page.shown() instanceof MessageDialogFragment);
        assertEquals(RuntimeEnvironment.getApplication().getString(ResourceIds.getStringId("bind_success")),
                ((TextView) page.view("tv_message")).getText().toString());
        page.click("btn_confirm");
        page.awaitClosed();
    }

    @Test
    public void bindsTheDevicesGoogleAccountToTheGuestAccount() throws Exception {
        // Robolectric's AccountManager shadow gets a Google account, which the Google bind then
        // takes.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@gmail.com", "com.google"));
        Page page = openAsGuest().click("btn_bind_account").click("btn_bind_google");

        HYLoginResult bound = (HYLoginResult) game.await(11, 1);
        // After a Google bind the account type is 3, and the backend links the device's Google
        // account name.
        assertEquals(3, bound.getD().getAccountType());
        assertEquals("player@gmail.com",
                Game.account(bound.getD().getUid()).getJSONObject("links").getString("google"));
        StandIn.await(() -> page.shown() instanceof MessageDialogFragment);
    }

    @Test
    public void opensBeforeAnyLogin() throws Exception {
        game = Game.start(null);
        // The test passes if the account centre is shown although no login has happened.
        openAccountCentre();
    }

    @Test
    public void aBindTapWhileRequestsAreThrottledLeavesThePageUsable() throws Exception {
        // Closing the resource at the end of the try ends the VK login, so it does not reach other
        // tests.
        try (AutoCloseable vk = StandIn.vkLogin()) {
            game = Game.start("{\"open_vk_login\": \"1\"}");
            game.callLogin();
            game.login(1);
            Page page = openAccountCentre().click("btn_bind_account");
            for (String button : new String[] {"btn_bind_google", "btn_bind_facebook", "btn_bind_vk"}) {
                // Setting the last request time to now makes each tap fall inside the throttle, so
                // the request is refused. The button must stay enabled and no loading bar may stay
                // visible.
                LoginManager.lastRequestTime = System.currentTimeMillis();
                page.click(button);
                assertTrue(button, page.view(button).isEnabled());
                assertEquals(button, View.GONE, page.dialog().loadingBar.getVisibility());
            }
        }
    }
}
