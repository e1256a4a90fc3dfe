/*
 * Covers the guest login that runs without a page. A first login creates a visitor account of type
 * 0. A guest deleted on the backend sends the player to the login page instead. A login after a
 * refused init inits again first. The guest id falls back to the ad id when the device has no
 * Android id.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import app.SdkCore;
import com.hy.sdk.bean.HYLoginResult;
import core.SdkConfig;
import core.SdkHolder;
import core.SdkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest {
    @Test
    public void firstOpenLogsInAsGuestWithoutAPage() throws Exception {
        Game game = Game.start(null);
        game.callLogin();

        HYLoginResult.ddto login = game.login(1);
        assertEquals(0, login.getAccountType());
        assertEquals(1, login.getIsNew());
        assertFalse(login.getToken().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        JSONObject account = Game.account(login.getUid());
        assertEquals(0, account.getInt("accountType"));
        assertEquals(login.getAccount(), account.getString("account"));
    }

    @Test
    public void aDeletedGuestAccountFallsBackToTheLoginPage() throws Exception {
        Game game = Game.start(null);
        // Logs the device's guest in directly on the backend and unsubscribes it, so the SDK's own
        // visitor login with the same tmp_uid meets a deleted account.
        JSONObject guest = Game.backend("/v1/User/Login", "loginType", "visitor",
                "tmp_uid", core.SdkHolder.state.getTempUid());
        Game.backend("/v1/Account/unsubscribe", "uid", guest.getString("uid"), "token", guest.getString("token"));
        game.callLogin();

        Page.open().shown(app.login2.MainLoginFragment.class);
        assertEquals(0, game.count(2));
    }

    @Test
    public void loginAfterARefusedInitInitsAgainBeforeLoggingIn() throws Exception {
        SdkConfig config = SdkCore.getInstance().roleManager.sdkParams;
        String secret = config.appKey;
        // A wrong appKey makes the first init fail, and the game awaits callback -1. The key is
        // restored before login so that the renewed init succeeds.
        config.appKey = "not-the-secret";
        Game game = Game.begin(null);
        game.await(-1, 1);
        config.appKey = secret;

        game.callLogin();

        assertEquals(0, game.login(1).getAccountType());
        assertEquals("pre_gift", SdkUtils.getInitParam("gift_id"));
    }

    @Test
    public void aDeviceWithoutAnAndroidIdTakesItsGuestIdFromTheAdId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        SdkHolder.state.androidId = "";
        SdkHolder.state.adId = "ad-4711";
        // Removing the stored temp_uid makes getTempUid derive the id again from the values set
        // above; adId is cleared afterwards so later tests see none.
        SdkCore.getInstance().roleManager.getPrefs().edit().remove("temp_uid").commit();

        assertEquals(SdkUtils.md5("ad-4711"), SdkHolder.state.getTempUid());
        SdkHolder.state.adId = "";
    }
}
