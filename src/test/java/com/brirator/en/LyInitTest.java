package com.brirator.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.SdkCore;
import com.brirator.core.event.SdkEventManager;
import com.brirator.entrance.LySDKManager;
import com.brirator.sdkcore.R;
import com.brirator.task.init.bean.ReqInitEvent;
import com.hy.sdk.StandIn;
import core.SdkHolder;

import java.time.Duration;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** LySDKManager.init: the splash, then HYSdk.init, then onInitSuccess or the retry / exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class LyInitTest {
    /** Counts the init requests posted on the bus. */
    public static class InitRequests {
        /**
         * Raised by one for each ReqInitEvent delivered to on.
         */
        int count;

        @Subscribe
        public void on(ReqInitEvent event) {
            count++;
        }
    }

    @Test
    public void theSplashPlaysThenHYSdkInitsAndTheGameHearsOnInitSuccess() throws Exception {
        LyGame game = LyGame.start();
        LySDKManager.getInstance().init(game.activity, game.container, game);
        // Right after init the splash is the container's only child.
        assertEquals(1, game.container.getChildCount());

        // Moves the paused clock past the one-second splash so init can go on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.await("onInitSuccess");
        assertFalse(SdkHolder.state.initToken.isEmpty());
        assertFalse(LySDKManager.getInstance().getBasicInfo().getUniqueId().isEmpty());
        // The device id comes back as the fixed value USA-Did.
        assertEquals("USA-Did", LySDKManager.getInstance().getBasicInfo().getDeviceId());
        LySDKManager.getInstance().onGameReady();
        // onGameReady takes the splash out of the container.
        assertEquals(0, game.container.getChildCount());
    }

    @Test
    public void aFailedInitShowsTheDialogWhoseRetryRequestsInitAgain() throws Exception {
        LyGame game = LyGame.start();
        InitRequests requests = new InitRequests();
        // Registered before init so the first request is counted too.
        SdkEventManager.register(requests);
        SdkCore.getInstance().roleManager.sdkParams.appKey = "not-the-secret";   // the stand-in refuses the sign
        LySDKManager.getInstance().init(game.activity, game.container, game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.alert_message);
        // The refusal's text reaches the dialog's message.
        assertTrue(message.getText().toString().contains("sign error"));
        assertEquals("Exit game", ((TextView) dialog.findViewById(R.id.alert_cancel)).getText().toString());
        TextView retry = dialog.findViewById(R.id.alert_submit);
        assertEquals("Try again", retry.getText().toString());
        assertNull(game.find("onInitSuccess"));
        // Exactly one init request so far: the failure did not retry on its own.
        assertEquals(1, requests.count);

        // HYSdk.init takes only its first call, so here the retry goes as far as a new init request.
        retry.performClick();
        assertFalse(dialog.isShowing());
        // Try again closes the dialog and posts a second init request.
        assertEquals(2, requests.count);
    }
}
