/*
 * Tests four LySDKManager services on a game started with LyGame: the back-press exit dialog, a
 * runtime permission request, openWebView's DefaultWebView activity, and the apk channel read from
 * resources. Each drives the SDK code and checks the outcome through Robolectric's shadows of
 * dialogs, activities and the process, plus the calls LyGame recorded.
 */
package com.brirator.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirator.core.constant.ApkChannelDef;
import com.brirator.entrance.LySDKManager;
import com.brirator.sdkcore.R;
import com.brirator.widget.webview.DefaultWebView;
import com.hy.sdk.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The back press's exit dialog, a permission request, openWebView's page and the apk channel. */
@RunWith(RobolectricTestRunner.class)
public class LyExitAndServicesTest {
    @Test
    public void backShowsTheExitDialogWhoseExitButtonTellsTheGameAndEndsIt() throws Exception {
        LyGame game = LyGame.start().init();
        LySDKManager.getInstance().onBackPressed(game.activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.alert_message);
        assertEquals("Do you want to exit the game?", message.getText().toString());
        TextView keepPlaying = dialog.findViewById(R.id.alert_submit);
        assertEquals("Keep playing", keepPlaying.getText().toString());
        // Keep playing only dismisses the dialog: the game is not told, so no onExit call is
        // recorded.
        keepPlaying.performClick();
        assertFalse(dialog.isShowing());
        assertNull(game.find("onExit"));

        // A second back press builds a new dialog, so the latest one is looked up again.
        LySDKManager.getInstance().onBackPressed(game.activity);
        TextView exit = ShadowDialog.getLatestDialog().findViewById(R.id.alert_cancel);
        assertEquals("Exit game", exit.getText().toString());
        // Exit reports onExit true to the game, finishes the game activity and kills the process,
        // which the shadow records instead of ending the test run.
        exit.performClick();
        assertEquals("onExit true", game.find("onExit"));
        assertTrue(game.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void thePermissionResultTheGameForwardsReachesTheRequestsListener() throws Exception {
        LyGame game = LyGame.start();
        List<Boolean> results = new ArrayList<>();
        LySDKManager.getInstance().requestPermission(game.activity, Manifest.permission.CAMERA, results::add);
        ShadowActivity.PermissionsRequest request = shadowOf(game.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The request alone does not call the listener; the answer has to come through
        // onRequestPermissionsResult.
        assertTrue(results.isEmpty());

        // Passes back the request code and permissions as the activity recorded them, with a
        // granted result, which the listener receives as true.
        LySDKManager.getInstance().onRequestPermissionsResult(game.activity, request.requestCode,
                request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), results);
    }

    @Test
    public void closingTheDefaultWebViewTellsTheGamesListener() throws Exception {
        LyGame game = LyGame.start();
        List<String> closed = new ArrayList<>();
        LySDKManager.getInstance().openWebView(game.activity, StandIn.BASE + "/page/agreement",
                "file:///android_asset/none.html", () -> closed.add("closed"));
        // openWebView does not show the page itself; it starts DefaultWebView with the URL in the
        // web_url extra, which the test then launches by hand.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(DefaultWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals(StandIn.BASE + "/page/agreement", intent.getStringExtra("web_url"));

        ActivityController<DefaultWebView> page = Robolectric.buildActivity(DefaultWebView.class, intent).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();   // the close button over the page
        assertTrue(page.get().isFinishing());
        // Finishing alone does not notify the game; the close listener runs only when the activity
        // is destroyed.
        assertTrue(closed.isEmpty());
        page.pause().stop().destroy();
        assertEquals(List.of("closed"), closed);
    }

    @Test
    public void theShippedResourcesMakeTheUnknownEnChannel() {
        // With the resources this module ships, the channel resolves to EN_UNKNOW.
        assertSame(ApkChannelDef.EN_UNKNOW, LySDKManager.getInstance().getApkChannel());
    }
}
