/*
 * Logs in through the Facebook button on the SDK login page and checks that a Facebook access
 * token now exists. It then calls logout and expects three results: the game hears "logout" on
 * callback ten, the token is cleared, and the login page opens once more.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import app.login2.MainLoginFragment;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutLogsTheProvidersOutCallsBackTenAndOpensTheLoginPageAgain() throws Exception {
        Game game = Game.start("{\"quick_stat\": 0}");
        game.callLogin();
        Page page = Page.open().click("btn_facebook_login");
        // Answers the Facebook login activity the way a successful Facebook login would, with a
        // user id and an access token, through the SDK's onActivityResult.
        HYSdk.getInstance().onActivityResult(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-4711")
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token"));
        game.login(1);
        page.awaitClosed();
        assertNotNull(AccessToken.getCurrentAccessToken());

        HYSdk.getInstance().logout();

        assertEquals("logout", game.await(10, 1));
        assertNull(AccessToken.getCurrentAccessToken());
        Page.open().shown(MainLoginFragment.class);
    }
}
