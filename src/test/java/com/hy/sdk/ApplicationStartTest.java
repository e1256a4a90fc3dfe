/*
 * Checks what HYSdkApplication did when Robolectric created the application, before any test code
 * ran. It checks the settings read into StringCache and the role manager, the Google and Facebook
 * login providers and the billing client being registered, and the first launch being recorded.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.SdkCore;
import app.auth.StringCache;
import app.login.LoginManager;
import app.login.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void startReadsSettingsRegistersProvidersAndRecordsFirstLaunch() {
        HYSdkApplication app = (HYSdkApplication) RuntimeEnvironment.getApplication();

        // The game id is cached under "game" and also held by the role manager, so both must
        // agree.
        assertEquals("1001", StringCache.getCached("game"));
        assertEquals("1001", SdkCore.getInstance().roleManager.getGameId());
        assertEquals("http://127.0.0.1:38471", SdkCore.getInstance().roleManager.getServerUrl());
        assertEquals(StringCache.getCached("logUrl"), SdkCore.getInstance().roleManager.getLogUrl());
        assertEquals("local-secret-key", SdkCore.getInstance().roleManager.getAppKey());

        assertNotNull(LoginManager.INSTANCE.getProvider(LoginType.GOOGLE));
        assertNotNull(LoginManager.INSTANCE.getProvider(LoginType.FACEBOOK));
        assertNotNull(SdkCore.getInstance().billingState.billingClient);

        // isFirstOpen is true for this launch while the stored flag is already false. The launch
        // counts as the first, and later launches will not.
        assertTrue(app.isFirstOpen());
        assertFalse(SdkCore.getInstance().roleManager.getPrefs().getBoolean("is_first_open", true));
    }
}
