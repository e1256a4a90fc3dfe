package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.SdkCore;
import com.hy.sdk.Game;
import com.hy.sdk.HYSdk;
import com.hy.sdk.StandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HYSdk.loadAd / showAd through the rewarded-ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    @Test
    public void aLoadedAdIsShownAndRewarded() throws Exception {
        Game game = Game.start(null);
        // Waits for 7 before touching the ads, since they are only ready once init has finished.
        game.await(7, 1);
        HYSdk.getInstance().loadAd(game.activity, "reward-unit-1");
        game.await(8, 1);

        HYSdk.getInstance().showAd(game.activity, "");

        assertTrue(game.await(9, 1).toString().contains("onUserRewarded"));
    }

    @Test
    public void showingAfterInitBeforeAnyLoadAnswersMinusNine() throws Exception {
        Game game = Game.start(null);
        game.await(7, 1);
        // The SdkCore singleton outlives a test method, so an ad loaded by an earlier test would
        // otherwise be shown here and answer 9 instead of -9.
        SdkCore.getInstance().adManager.rewardedAd = null; // no ad loaded yet in this process

        HYSdk.getInstance().showAd(game.activity, "");

        game.await(-9, 1);
    }

    @Test
    public void loadingBeforeTheAdsAreReadyOrAFailedLoadAnswersMinusNineOrMinusEight() throws Exception {
        StandIn.start();
        List<Integer> codes = new ArrayList<>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HYSdk.getInstance().init(game, (code, result) -> codes.add(code));
        HYSdk.getInstance().loadAd(game, "reward-unit-1");
        // The early load answers -9, and init still completes with 7 afterwards.
        StandIn.await(() -> codes.contains(-9));
        StandIn.await(() -> codes.contains(7));

        HYSdk.getInstance().loadAd(game, "");
        StandIn.await(() -> codes.contains(-8));
        HYSdk.getInstance().showAd(game, "");
        StandIn.await(() -> Collections.frequency(codes, -9) == 2);

        // Advances the paused main looper two seconds so work delayed after these calls runs
        // before the second -8 is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.await(() -> Collections.frequency(codes, -8) == 2);
        // No load ever succeeded, so code 8 was never reported.
        assertEquals(-1, codes.indexOf(8));
    }
}
