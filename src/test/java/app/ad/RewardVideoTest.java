/*
 * Drives the game's reward video through the web bridge against StandInNetwork, whose load and
 * display times reset sets for each test. Results are read from the network's event counts,
 * AppRun's reports, analytics events and the last script evaluated in the web view. start launches
 * the game with control values, lets loads finish and closes what the launch showed, so each test
 * begins with no ad on screen.
 */
package app.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.StandInNetwork;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.umeng.analytics.MobclickAgent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** The game's reward video: readiness, one show at a time, the reward switch and the result in the page. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @Before
    public void reset() {
        // closeShown returns true while it still closes an ad, so the empty loop runs until
        // nothing left from an earlier test is shown.
        while (StandInNetwork.closeShown()) { }
        StandInNetwork.reset();
        // A 50 ms load finishes inside the 100 ms idles below, and a 1000 ms display lets a video
        // end on its own within one idle(1000).
        StandInNetwork.loadMillis = 50;
        StandInNetwork.displayMillis = 1000;
    }

    /** Starts the app with the control values kv; videos play for 1 s; the start's other ads are closed. */
    private static GameV2Activity start(String... kv) {
        AppRun.config(kv, null);
        GameV2Activity game = AppRun.launch().get();
        // This is checked before the clock moves, so any readiness seen later must come from a
        // load that finished during idle(100).
        assertFalse("nothing is loaded yet", game.bridge.rewardVideoIsReady());
        AppRun.idle(100);
        // The launch's own ads are closed and the looper idled, so the event counts that follow
        // belong only to the test's shows.
        while (StandInNetwork.closeShown()) { }
        AppRun.idle(0);
        return game;
    }

    /** The script the page got last. */
    private static String page(GameV2Activity game) {
        // String.valueOf turns a missing script into "null", so contains() fails with the script
        // as its message instead of throwing.
        return String.valueOf(shadowOf(game.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void theGameShowsOneVideoAtATimeAndGetsTheRewardWhenItEnds() {
        GameV2Activity game = start("enterGameShowAd", "0");
        assertTrue(game.bridge.rewardVideoIsReady());
        game.bridge.showRewardVideoAd();
        // The second call arrives while the first video is loading or showing, and it must not
        // lead to a second show.
        game.bridge.showRewardVideoAd();
        AppRun.idle(100);
        assertEquals(1, AppRun.events("show:sp-reward-"));
        assertTrue(AppRun.reported("show", "sp-reward-"));

        // After the 1 s display the video closes by itself, and the page gets reward code 1.
        AppRun.idle(1000);
        assertEquals(1, AppRun.events("close:sp-reward-"));
        assertTrue(page(game), page(game).contains("rewardVideoCallback(1, \"video\")"));
        // The show count is still one, so the second call was dropped and not queued.
        assertEquals(1, AppRun.events("show:sp-reward-"));
        assertTrue(AppRun.waitFor(() -> MobclickAgent.events.stream().anyMatch(e -> e.startsWith("s_Video ")), 5000));
        assertTrue(MobclickAgent.events.stream().anyMatch(e -> e.startsWith("earn_reward ")));
    }

    @Test
    public void withTheSwitchAt1AVideoClosedEarlyGivesNoReward() {
        GameV2Activity game = start("rewardAdGetRewardSwitch", "1");
        game.bridge.showRewardVideoAd();
        AppRun.idle(100);
        // The video is closed 100 ms into a 1000 ms display, so it ends early.
        assertEquals(1, AppRun.close("sp-reward-"));
        AppRun.idle(0);
        assertTrue(page(game), page(game).contains("rewardVideoCallback(-1, \"video\")"));
    }

    @Test
    public void withTheSwitchAt0ClosingTheVideoGivesTheReward() {
        GameV2Activity game = start("rewardAdGetRewardSwitch", "0");
        game.bridge.showRewardVideoAd();
        AppRun.idle(100);
        assertEquals(1, AppRun.close("sp-reward-"));
        AppRun.idle(0);
        assertTrue(page(game), page(game).contains("rewardVideoCallback(1, \"video\")"));
    }

    @Test
    public void aFailedLoadGivesThePageTheFailureAndAllowsTheNextShow() {
        // Both reward placements fail, so neither one can load.
        StandInNetwork.failingPlacements.add("sp-reward-1");
        StandInNetwork.failingPlacements.add("sp-reward-2");
        GameV2Activity game = start();
        assertFalse(game.bridge.rewardVideoIsReady());
        game.bridge.showRewardVideoAd();
        AppRun.idle(200);
        assertEquals(0, AppRun.events("show:sp-reward-"));
        assertTrue(page(game), page(game).contains("rewardVideoCallback(-1, \"video\")"));

        // With the failures cleared the next show succeeds, which proves the failed attempt did
        // not leave showing blocked.
        StandInNetwork.failingPlacements.clear();
        game.bridge.showRewardVideoAd();
        AppRun.idle(200);
        assertEquals(1, AppRun.events("show:sp-reward-"));
    }
}
