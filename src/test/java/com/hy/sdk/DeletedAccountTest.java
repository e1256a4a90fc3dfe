/*
 * Tests what happens when the server answers a login with a deleted account (accountState 1). Each
 * test deletes an account at the backend through /v1/Account/unsubscribe using the uid and token
 * from a login answer. It then logs in with that account on the page and waits for the message
 * dialog. Confirming must finish the login and set accountState back to 0. Cancelling must return
 * to the login page with no login callback and leave the account deleted.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import app.login2.MainLoginFragment;
import app.login2.MessageDialogFragment;
import app.support.ResourceIds;
import com.hy.sdk.bean.HYLoginResult;
import core.SdkHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A login that the server answers with a deleted account (accountState 1) asks the player first. */
@RunWith(RobolectricTestRunner.class)
public class DeletedAccountTest {
    private Game game;
    private String uid;
    private Page page;

    /** Deletes (unsubscribes) the account that this login answer is for. */
    private static String delete(JSONObject login) throws Exception {
        // Signed with the token from the given login answer, so it deletes the account that login
        // made.
        Game.backend("/v1/Account/unsubscribe", "uid", login.getString("uid"), "token", login.getString("token"));
        return login.getString("uid");
    }

    private void awaitDeletedAccountDialog() {
        StandIn.await(() -> page.shown() instanceof MessageDialogFragment);
        assertEquals(RuntimeEnvironment.getApplication().getString(ResourceIds.getStringId("error_login_deleted_account")),
                ((TextView) page.view("tv_message")).getText().toString());
    }

    /** The player taps guest login on the login page, and the device's guest account was deleted. */
    private void deletedGuestOnTheLoginPage() throws Exception {
        // No silent login, so login() opens the login page with its guest button.
        game = Game.start("{\"quick_stat\": 0, \"is_open_PioneerTesting\": \"0\"}");
        // A visitor login with the device's temp uid makes the same guest account that the guest
        // button will reach. It is deleted before the page is opened.
        uid = delete(Game.backend("/v1/User/Login", "loginType", "visitor", "tmp_uid", SdkHolder.state.getTempUid()));
        game.callLogin();
        page = Page.open();
        page.click("btn_guest_login");
        awaitDeletedAccountDialog();
    }

    @Test
    public void confirmFinishesTheLoginAndRestoresTheAccount() throws Exception {
        deletedGuestOnTheLoginPage();
        page.click("btn_confirm");

        HYLoginResult.ddto login = game.login(1);
        assertEquals(uid, login.getUid());
        page.awaitClosed();
        // The account is restored by a backend request that can end after the login callback, so
        // this waits on the backend state.
        Game.awaitBackend(() -> Game.account(uid).getInt("accountState") == 0);
    }

    @Test
    public void cancelGoesBackToTheLoginPage() throws Exception {
        deletedGuestOnTheLoginPage();
        page.click("btn_cancel");

        page.shown(MainLoginFragment.class);
        assertFalse(page.closed());
        // No login callback (code 2) came, and the account is still deleted.
        assertEquals(0, game.count(2));
        assertEquals(1, Game.account(uid).getInt("accountState"));
    }

    @Test
    public void aDeletedEmailAccountAsksTooAfterTheSilentGuestLogin() throws Exception {
        game = Game.start(null);
        game.callLogin();
        game.login(1);
        uid = delete(Game.backend("/v1/User/Login", "loginType", "email", "is_register", "1",
                "email", "player@example.com", "password", "secret1"));
        // After logout the SDK shows the login page, which Page.open picks up.
        HYSdk.getInstance().logout();
        page = Page.open().click("btn_email_login");
        // The seeding request and the logout just ran, so the throttle is cleared before the email
        // login tap.
        StandIn.clearThrottles();
        page.type("et_email", "player@example.com").type("et_password", "secret1").click("btn_login");

        awaitDeletedAccountDialog();
    }
}
