package app.ad;

import static org.junit.Assert.*;

import adnetwork.StandInNetwork;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.cache.task.KeyValueStore;
import com.obvavo.cocosplayer.component.GameV2Activity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** The controller's ad sequences, started as the game and its host start them. */
@RunWith(RobolectricTestRunner.class)
public class GameAdControllerTest {

    /** Lets ms pass on the main thread's clock, a step at a time, while the other threads run. */
    static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            AppRun.idle(100);
            Thread.sleep(3);
        }
    }

    /** The network's show events so far whose placement contains part. */
    static List<String> shows(String part) {
        List<String> out = new ArrayList<>();
        for (String e : new ArrayList<>(StandInNetwork.events)) {
            if (e.startsWith("show:") && e.contains(part)) out.add(e);
        }
        return out;
    }

    static int opens() {
        return KeyValueStore.get("obvavoConf").getInt(0, "n_o_a_c_e_t");
    }

    /**
     * A new game activity of the started app with one control value set, 2 s on. The interstitial gap
     * (real time, while these tests move the main looper's clock) is 0, the enter-game ad off.
     */
    static GameV2Activity start(String k, String v) throws Exception {
        if (GameV2Activity.getCurrent() == null) AppRun.launch();
        AppRun.config(new String[] {"showIntersIntervalTime", "0", "enterGameShowAd", "0", k, v}, null);
        StandInNetwork.displayMillis = 500;
        StandInNetwork.events.clear();
        GameV2Activity game = Robolectric.buildActivity(GameV2Activity.class).setup().get();
        pass(2000);
        return game;
    }

    @Test
    public void showAdsByTypeShowsEachFormatCountTimesAndCountsOpens() throws Exception {
        GameV2Activity game = start("enterGameShowAd", "0");
        GameAdController c = GameAdController.getInstance();
        int opens = opens();

        c.showAdsByType(game, 0, 2);
        pass(3000);
        assertEquals(2, shows("sp-hot").size());
        assertEquals(opens + 1, opens());

        c.showAdsByType(game, 1, 1);
        pass(2000);
        assertEquals(1, shows("inters").size());
        assertEquals(opens + 2, opens());

        StandInNetwork.displayMillis = 0;
        c.showAdsByType(game, 2, 2);
        pass(500);
        assertEquals(1, shows("sp-reward").size());
        assertEquals(opens + 2, opens());
        c.showAdsByType(game, 0, 1);
        pass(500);
        assertEquals("nothing while a reward shows", 2, shows("sp-hot").size());
        assertTrue(StandInNetwork.closeShown());
        pass(2000);
        assertEquals(2, shows("sp-reward").size());
        assertTrue(StandInNetwork.closeShown());
        pass(2000);
        assertEquals(2, shows("sp-reward").size());
        assertEquals(opens + 3, opens());
    }

    @Test
    public void enterGameAdFollowsItsSwitch() throws Exception {
        start("enterGameShowAd", "1");
        assertEquals(1, shows("inters").size());
        start("enterGameShowAd", "0");
        assertEquals(0, shows("inters").size());
    }

    @Test
    public void idleInterstitialsFollowTheirDelayAndStopOnATouch() throws Exception {
        GameV2Activity game = start("noOperatorAdConf", "3000+1000+2+5");
        // armed at the game start: the first after 3 s (2 s of it passed in start()), the second 1 s later
        pass(500);
        assertEquals(0, shows("inters").size());
        pass(700);
        assertEquals(1, shows("inters").size());
        pass(1000);
        assertEquals(2, shows("inters").size());
        pass(3000);
        assertEquals(2, shows("inters").size());

        // a touch re-arms it from the touch's end; a new touch cancels the rest
        touch(game, MotionEvent.ACTION_DOWN);
        touch(game, MotionEvent.ACTION_UP);
        pass(2900);
        assertEquals(2, shows("inters").size());
        pass(200);
        assertEquals(3, shows("inters").size());
        touch(game, MotionEvent.ACTION_DOWN);
        pass(3000);
        assertEquals(3, shows("inters").size());

        // no idle ads once the opens reach the limit
        KeyValueStore.get("obvavoConf").putInt(5, "n_o_a_c_e_t");
        touch(game, MotionEvent.ACTION_UP);
        pass(5000);
        assertEquals(3, shows("inters").size());
    }

    static void touch(GameV2Activity game, int action) {
        long now = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        AppRun.idle(0);
    }

    @Test
    public void cooldownRefusesAPlacementUntilItsTypesTimeHasPassed() throws Exception {
        start("singleAdCDTime", "100000+400+100000+100000");
        GameAdController checker = GameAdController.getInstance();
        // the loaders mark through one name and check through another: one controller
        assertFalse(checker.isInCooldown(AdType.INTERSTITIAL_AD, "p1", false));
        assertFalse(AdInitializer.getInstance().isInCooldown(AdType.INTERSTITIAL_AD, "p1", true));
        assertTrue(checker.isInCooldown(AdType.INTERSTITIAL_AD, "p1", false));
        assertFalse("each placement apart", checker.isInCooldown(AdType.INTERSTITIAL_AD, "p2", false));
        assertTrue(AppRun.waitFor(() -> !checker.isInCooldown(AdType.INTERSTITIAL_AD, "p1", false), 3000));

        checker.isInCooldown(AdType.SPLASH_AD, "s", true);
        checker.isInCooldown(AdType.REWARD_VIDEO_AD, "r", true);
        checker.isInCooldown(AdType.BANNER_AD, "b", true);
        checker.isInCooldown(null, "n", true);
        assertTrue(checker.isInCooldown(AdType.NATIVE_SPLASH_AD, "s", false));
        assertTrue(checker.isInCooldown(AdType.REWARD_VIDEO_AD, "r", false));
        assertTrue(checker.isInCooldown(AdType.BANNER_AD, "b", false));
        assertFalse(checker.isInCooldown(null, "n", false));

        AppRun.config(new String[] {"singleAdCDTime", "100000+100000+100000"}, null);
        assertFalse("a malformed list holds nothing back", checker.isInCooldown(AdType.BANNER_AD, "b", false));
    }
}
