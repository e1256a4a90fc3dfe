package com.hy.example;

import com.hy.sdk.StandIn;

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
        StandIn.await(() -> game.loggedOut);
        System.out.println("Example game finished");
    }
}
