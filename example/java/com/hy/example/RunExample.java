/*
 * Builds and sets up ExampleGameActivity after StandIn.start(), then advances the main looper in
 * 100 ms steps until loggedOut turns true or 30 seconds of wall-clock time pass.
 */
package com.hy.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hy.sdk.StandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example game under Robolectric against the backend stand-in and runs it until it has
 * logged out (the README's start command; not part of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {
    @Test
    public void run() throws Exception {
        StandIn.start();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        long end = System.currentTimeMillis() + 30000;
        while (!game.loggedOut && System.currentTimeMillis() < end) {
            // The game's own timers run on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets wall-clock time pass for work the looper does not drive; on
            // timeout the loop just ends, and the message prints either way.
            Thread.sleep(100);
        }
        System.out.println("Example game finished");
    }
}
