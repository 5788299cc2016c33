/*
 * Covers splash ads on cold start, return to the foreground, the page's showSplashAd call, the
 * extra show count, the native fallback, a missing channel and load failures. start configures an
 * extra native hot-start placement, sets ads to stay up until closed, launches the game and,
 * unless told to keep it, closes the cold splash and clears the event log. Assertions read
 * StandInNetwork events, AppRun reports and the splash container's children, visibility and
 * clickability.
 */
package app.ad;

import static org.junit.Assert.*;

import adnetwork.StandInNetwork;
import android.view.ViewGroup;
import com.obvavo.ads.R;
import com.obvavo.cocosplayer.component.GameV2Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppRun;

/** Splash ads: the cold and hot start, the game's showSplashAd, the count, the channel choice, failures. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    /** Starts the app with the control values kv, ads staying up until closed; the cold splash is closed unless keep. */
    private static ActivityController<GameV2Activity> start(boolean keep, String dropTypes, String... kv) {
        // The extra ad entry adds the native hot-start placement sp-nhot-1, and dropTypes takes
        // "|"-separated ad types, as the tests use it.
        AppRun.config(kv, dropTypes, "{\"id\":\"sp-nhot-1\",\"adType\":\"nativeHotStart\",\"adStyle\":1}");
        while (StandInNetwork.closeShown()) { }
        StandInNetwork.reset();
        StandInNetwork.loadMillis = 50;
        // A display time of 0 keeps every ad up until the test closes it.
        StandInNetwork.displayMillis = 0;
        ActivityController<GameV2Activity> game = AppRun.launch();
        AppRun.idle(100);
        // When keep is false, the cold splash is closed and the event log cleared, so the counts
        // that follow start at zero.
        if (!keep) {
            while (StandInNetwork.closeShown()) { }
            AppRun.idle(0);
            StandInNetwork.events.clear();
        }
        return game;
    }

    private static ViewGroup container(GameV2Activity game) {
        return game.findViewById(R.id.splashAdContainer);
    }

    @Test
    public void coldStartShowsASplashOverTheGameUntilClosed() {
        GameV2Activity game = start(true, null, "enterGameShowAd", "0").get();
        ViewGroup box = container(game);
        assertEquals(1, AppRun.events("show:sp-splash-"));
        assertEquals(1, box.getChildCount());
        // While the splash is up, the container holds one child and is both visible and clickable.
        assertTrue(box.isShown() && box.isClickable());

        assertEquals(1, AppRun.close("sp-splash-"));
        AppRun.idle(0);
        assertEquals(0, box.getChildCount());
        // After the close, the container must be empty, hidden and not clickable, and the activity
        // must still be open.
        assertFalse(box.isShown() || box.isClickable());
        assertFalse(game.isFinishing());
        assertTrue(AppRun.reported("load", "sp-splash-"));
        assertTrue(AppRun.reported("show", "sp-splash-"));
        assertTrue(AppRun.reported("close", "sp-splash-"));
    }

    @Test
    public void returningToTheForegroundShowsTheHotSplash() {
        ActivityController<GameV2Activity> game = start(false, null);
        game.pause().stop();
        // Nothing shows during the 1 s in the background; the hot splash comes only when the game
        // returns.
        AppRun.idle(1000);
        assertEquals(0, AppRun.events("show:"));
        game.restart().resume();
        AppRun.idle(100);
        assertEquals(1, AppRun.events("show:sp-hot-1"));
        assertEquals(1, container(game.get()).getChildCount());
    }

    @Test
    public void gameShowSplashAdShowsTheExtraCountOneAfterTheOther() {
        // An extra count of 1 gives two shows from one call, with the second coming only after the
        // first is closed.
        GameV2Activity game = start(false, null, "gameHotStartExtraShowSplashAdCounts", "1").get();
        game.bridge.showSplashAd();
        AppRun.idle(100);
        assertEquals(1, AppRun.events("show:sp-hot-1"));
        assertEquals(1, AppRun.close("sp-hot-1"));
        AppRun.idle(100);
        // The second show appears only once the first one has been closed.
        assertEquals(2, AppRun.events("show:sp-hot-1"));
        assertEquals(1, AppRun.close("sp-hot-1"));
        AppRun.idle(1000);
        // Two loads for two shows means each show loads its ad anew.
        assertEquals(2, AppRun.events("load:sp-hot-1"));
    }

    @Test
    public void aBadExtraCountCountsAsNone() {
        // "two" is not a number, so it counts as 0 and only the single show happens.
        GameV2Activity game = start(false, null, "gameHotStartExtraShowSplashAdCounts", "two").get();
        game.bridge.showSplashAd();
        AppRun.idle(100);
        assertEquals(1, AppRun.close("sp-hot-1"));
        AppRun.idle(1000);
        assertEquals(1, AppRun.events("show:"));
    }

    @Test
    public void theNativeSplashStandsInForAMissingSplashAndNoChannelShowsNothing() {
        // With hotStart dropped, the native hot-start placement is shown instead.
        GameV2Activity game = start(false, "hotStart").get();
        game.bridge.showSplashAd();
        AppRun.idle(100);
        assertEquals(1, AppRun.events("show:sp-nhot-1"));
        assertEquals(1, AppRun.close("sp-nhot-1"));

        // With both splash types dropped there is no channel at all, so the call must show nothing
        // and leave the game running.
        AppRun.config(new String[0], "hotStart|nativeHotStart");
        StandInNetwork.events.clear();
        game.bridge.showSplashAd();
        AppRun.idle(1000);
        assertEquals(0, AppRun.events("show:"));
        assertFalse(game.isFinishing());
    }

    @Test
    public void aFailedLoadLeavesTheContainerEmptyAndTheGameRunning() {
        GameV2Activity game = start(false, null).get();
        // The failure is set after start, so the launch's own splash still loads normally.
        StandInNetwork.failingPlacements.add("sp-hot-1");
        game.bridge.showSplashAd();
        AppRun.idle(1000);
        assertEquals(1, AppRun.events("loadFailed:sp-hot-1"));
        assertEquals(0, container(game).getChildCount());
        assertFalse(container(game).isClickable());
        assertTrue(AppRun.reported("loadFailed", "sp-hot-1"));
        assertFalse(game.isFinishing());
    }

    @Test
    public void everyNthInterstitialAlsoShowsTheHotSplash() {
        // With "3+1" and no interval between interstitials, three interstitials in a row must
        // bring one hot splash, which makes four shows counting the three interstitials.
        GameV2Activity game = start(false, null, "showSplashAdInIntersAd", "3+1", "showIntersIntervalTime", "0").get();
        for (int i = 0; i < 3; i++) {
            game.bridge.showInterstitialAd();
            AppRun.idle(1000);
            // Every ad shown in a round, including a splash, is closed before the next
            // interstitial is asked for.
            while (StandInNetwork.closeShown()) { }
        }
        assertEquals("one of three in a row", 1, AppRun.events("show:sp-hot-1"));
        assertEquals(4, AppRun.events("show:"));
    }
}
