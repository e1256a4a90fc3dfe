/*
 * Checks application start as Robolectric runs it: the application class, the SDK manager chosen
 * for the EN channel, the start-up log lines, and which activities ContextUtil treats as the
 * game's and as the current one.
 */
package com.brirator.channel;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirator.core.util.ContextUtil;
import com.brirator.en.LyGame;
import com.brirator.entrance.LySDKManager;
import com.brirator.entrance.channel.ENSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Application start: GameApplication starts the channel that briraTorArea names and forwards the
 * game activity's lifecycle to it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    @Test
    public void theApplicationStartsTheEnChannelWhichTracksStartGameAndHearsTheGameActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(LySDKManager.getInstance().getSdkManager() instanceof ENSdkManager);
        assertTrue(LyGame.logged("USA > onApplicationCreate"));
        assertTrue(LyGame.logged("ENInitManager HYSdk.getInstance().trackEvent(startGame)"));

        // The first activity launched becomes the game activity and stays so; the second only
        // becomes the current activity, and the game activity's resume reaches the channel as
        // onGameActivityResume.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(game, ContextUtil.getGameActivity());
        assertSame(page, ContextUtil.getCurrentActivity());
        assertTrue(LyGame.logged("USA > onGameActivityResume"));
    }
}
