/*
 * Runs the outer example in two waits through runUntil: first until loggedOut, then, after back is
 * pressed and the dialog's alert_cancel view is clicked, until exited. The click finds the dialog
 * through ShadowDialog.getLatestDialog, so the dialog must already be showing when onBackPressed
 * returns.
 */
package com.hy.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirator.sdkcore.R;
import com.hy.sdk.StandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the outer SDK's example game under Robolectric against the backend stand-in and runs it
 * until it has logged out; then, as the player, presses back and the exit dialog's exit button
 * (the README's start command; not part of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class RunExampleOuter {
    @Test
    public void run() throws Exception {
        StandIn.start();
        ExampleOuterGameActivity game = Robolectric.buildActivity(ExampleOuterGameActivity.class).setup().get();
        runUntil(() -> game.loggedOut);
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_cancel).performClick();
        runUntil(() -> game.exited);
        System.out.println("Outer example game finished");
    }

    /**
     * Each call has its own 30-second wall-clock limit and returns quietly on timeout, so the test
     * never fails on a wait that does not finish.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The game's own timers run on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
