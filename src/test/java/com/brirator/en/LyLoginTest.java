/*
 * Tests LySDKManager's login and logout through HYSdk, with LyGame recording the listener calls,
 * including a login whose repeated init is refused.
 */
package com.brirator.en;

import static org.junit.Assert.assertEquals;

import app.SdkCore;
import app.login2.MainLoginFragment;
import com.brirator.entrance.LySDKManager;
import com.hy.sdk.Page;
import com.hy.sdk.StandIn;
import com.hy.sdk.bean.HYLoginResult;
import core.SdkHolder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LySDKManager.login and logout through HYSdk: the listener's login and logout results. */
@RunWith(RobolectricTestRunner.class)
public class LyLoginTest {
    @Test
    public void loginHandsTheGameHYSdksUserAndLogoutReportsBackAndShowsTheLoginPage() throws Exception {
        LyGame game = LyGame.start().init();

        String login = game.login();
        HYLoginResult.ddto user = SdkHolder.state.loginResult.getD();
        // The game receives HYSdk's token URL-encoded as UTF-8, so a "+" or "/" in it would arrive
        // as %2B or %2F.
        String token = URLEncoder.encode(user.getToken(), StandardCharsets.UTF_8);
        assertEquals("onLoginSuccess " + user.getUid() + " " + token, login);

        // Logout takes the current role, tells the game onLogoutSuccess and opens the main login
        // page.
        LySDKManager.getInstance().logout(LyGame.role(3));
        game.await("onLogoutSuccess");
        Page.open().shown(MainLoginFragment.class);
    }

    @Test
    public void aLoginWhoseReInitIsRefusedTellsTheGameOnLoginFail() throws Exception {
        LyGame game = LyGame.start().init();
        SdkHolder.state.initToken = "";   // no init id: HYSdk.login inits again first
        SdkCore.getInstance().roleManager.sdkParams.appKey = "not-the-secret";   // the stand-in refuses the sign
        StandIn.clearThrottles();
        LySDKManager.getInstance().login(game.activity);
        // The refused re-init reaches the game as code -1 with the message "login fail".
        assertEquals("onLoginFail -1 login fail", game.await("onLoginFail"));
    }
}
