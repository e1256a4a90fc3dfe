/*
 * Checks the log files that trackEvent writes, named event_track_log_ plus yyyyMMdd in the app's
 * external files dir. Starting the SDK must delete a file from four days ago, keep one from two
 * days ago and create today's. Each event must be appended as a trackEvent line with key and value
 * lines and must also reach the backend.
 */
package com.hy.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** trackEvent: the day's event log file and the backend report. */
@RunWith(RobolectricTestRunner.class)
public class TrackEventTest {
    /**
     * Subtracts whole 24-hour spans from now and formats the result in the default time zone, so
     * logFile(0) names today's file and logFile(4) names the day four spans back.
     */
    private static File logFile(int daysAgo) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)));
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "event_track_log_" + day + ".txt");
    }

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void initDeletesLogFilesOlderThanThreeDaysAndKeepsRecentOnes() throws Exception {
        File old = logFile(4);
        File recent = logFile(2);
        assertTrue(old.createNewFile());
        assertTrue(recent.createNewFile());

        Game.start(null);

        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(logFile(0).exists());
    }

    @Test
    public void theEventIsLoggedToTheDaysFileAndReportedToTheBackend() throws Exception {
        Game.start(null);
        Map<String, Object> params = new HashMap<>();
        params.put("af_content_id", "tutorial");
        HYSdk.getInstance().trackEvent("tutorial_done", params);

        // Waits until the file holds "GAME ", then expects the exact block: the event name, key
        // and value lines, and a blank line.
        StandIn.await(() -> read(logFile(0)).contains("GAME "));
        String log = read(logFile(0));
        assertTrue(log, log.contains("trackEvent: tutorial_done\neventKey: af_content_id\neventValue: tutorial\n\n"));
        Game.awaitBackend(() -> Game.reportedEvents().contains("tutorial_done"));
    }

    @Test
    public void anEventWhoseRevenueIsNoNumberIsStillLogged() throws Exception {
        Game.start(null);
        Map<String, Object> params = new HashMap<>();
        // A null af_revenue gives no number to read, and the test only requires that the key line
        // still gets written.
        params.put("af_revenue", null);
        HYSdk.getInstance().trackEvent("level_up", params);

        StandIn.await(() -> read(logFile(0)).contains("trackEvent: level_up\neventKey: af_revenue"));
    }
}
