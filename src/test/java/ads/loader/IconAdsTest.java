/*
 * Launches the game with icon ads switched on in place of interstitials and a float gate set, then
 * drives it through game.bridge calls, the clock and touches. The assertions read StandInNetwork:
 * showing() for what is on screen, and the events list, which eventAfter searches only from a
 * remembered size onward. The float tests move a stored start time past the gate, and the menu
 * test runs NetworkCheckTask directly to bring the menu back.
 */
package ads.loader;

import static org.junit.Assert.*;

import adnetwork.StandInNetwork;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.cache.task.KeyValueStore;
import app.ui.NetworkCheckTask;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.floatView.FloatMenuView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** Icon ads in place of interstitials, the float icon loop and the float menu. */
@RunWith(RobolectricTestRunner.class)
public class IconAdsTest {

    private static GameV2Activity launch() {
        // These StandInNetwork fields are static and outlive a test, so each launch sets them
        // instead of relying on what an earlier test left.
        StandInNetwork.displayMillis = 0;
        StandInNetwork.failingPlacements.clear();
        GameV2Activity game = AppRun.launch().get();
        AppRun.config(new String[] {"isOpenNativeIconAdReplaceIntersAd", "1", "d_e_n_f_a_t", "1"}, null);
        return game;
    }

    /** The shown ad whose placement starts with prefix, or null. */
    private static StandInNetwork.Shown shown(String prefix) {
        return StandInNetwork.showing().stream().filter(s -> s.getPlacementId().startsWith(prefix)).findFirst().orElse(null);
    }

    private static boolean eventAfter(int from, String event) {
        return StandInNetwork.events.subList(from, StandInNetwork.events.size()).contains(event);
    }

    @Test
    public void iconReplacesTheInterstitialAndAnotherLoadsAfterTheUserClosesIt() {
        GameV2Activity game = launch();
        game.bridge.showInterstitialAd();
        assertTrue(AppRun.waitLive(() -> shown("sp-icon-") != null, 8000));
        StandInNetwork.Shown first = shown("sp-icon-");
        // This is the other of the two icon placements: if sp-icon-1 shows first, the next load
        // expected is sp-icon-2.
        String next = first.getPlacementId().equals("sp-icon-1") ? "sp-icon-2" : "sp-icon-1";

        int closed = StandInNetwork.events.size();
        first.close();
        // The message prints the events since the close, so a failure shows what loaded instead.
        assertTrue(StandInNetwork.events.subList(closed, StandInNetwork.events.size()).toString(), AppRun.waitLive(() -> eventAfter(closed, "load:" + next), 5000));
        AppRun.waitLive(() -> false, 300);

        int asked = StandInNetwork.events.size();
        game.bridge.showInterstitialAd();
        assertTrue(AppRun.waitLive(() -> shown(next) != null, 5000));
        // The next icon shows with no new load event after the request, so the icon that loaded
        // after the close is the one used.
        assertFalse(eventAfter(asked, "load:" + next));

        game.bridge.closeNativeIconAd();
        assertTrue(AppRun.waitLive(() -> shown("sp-icon-") == null, 2000));
    }

    @Test
    public void aFailedIconLoadMovesToTheNextChannel() {
        GameV2Activity game = launch();
        StandInNetwork.failingPlacements.add("sp-icon-1");
        int from = StandInNetwork.events.size();
        // The loop runs two rounds, so the move to sp-icon-2 must also happen on a later request,
        // not only on the first.
        for (int i = 0; i < 2; i++) {
            game.bridge.showInterstitialAd();
            assertTrue(AppRun.waitLive(() -> shown("sp-icon-2") != null, 8000));
            game.bridge.closeNativeIconAd();
            assertTrue(AppRun.waitLive(() -> shown("sp-icon-") == null, 2000));
        }
        assertTrue(eventAfter(from, "loadFailed:sp-icon-1"));
        assertFalse(eventAfter(from, "show:sp-icon-1"));
    }

    @Test
    public void floatIconWaitsForItsGateTimeThenIsRefreshedEveryMinute() {
        launch();
        int from = StandInNetwork.events.size();
        // 61 s passes one refresh minute, but the stored start time is still too recent for the
        // gate, so no float ad may show yet.
        AppRun.idle(61000);
        assertNull(shown("sp-float-"));
        assertNull(shown("sp-nfloat-"));

        // As if the app had started two minutes ago: the gate (d_e_n_f_a_t, one minute) is passed.
        KeyValueStore.lookup("obvavoConf").putLong("f_e_t_k", System.currentTimeMillis() - 120000L);
        AppRun.idle(60000);
        assertTrue(AppRun.waitLive(() -> StandInNetwork.showing().stream().anyMatch(s -> s.getPlacementId().contains("float-")), 3000));
        StandInNetwork.Shown first = StandInNetwork.showing().stream().filter(s -> s.getPlacementId().contains("float-")).findFirst().get();

        int shownAt = StandInNetwork.events.size();
        AppRun.idle(60000);
        assertTrue(AppRun.waitLive(() -> eventAfter(shownAt, "close:" + first.getPlacementId())
                && StandInNetwork.showing().stream().anyMatch(s -> s != first && s.getPlacementId().contains("float-")), 3000));
        assertTrue(eventAfter(from, "show:" + first.getPlacementId()));
    }

    @Test
    public void floatMenuAppearsWhenTheGameAsksAndComesBackAfterATouchHidesIt() {
        GameV2Activity game = launch();
        game.bridge.createFloatMenuView();
        ViewGroup content = game.findViewById(android.R.id.content);
        FloatMenuView[] menu = new FloatMenuView[1];
        // The one-element array lets the lambda store the menu it finds, and the loop keeps the
        // last FloatMenuView among the content's children.
        assertTrue(AppRun.waitLive(() -> {
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof FloatMenuView) menu[0] = (FloatMenuView) content.getChildAt(i);
            }
            return menu[0] != null && menu[0].getVisibility() == View.VISIBLE;
        }, 3000));

        long t = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        // A down and an up at (300, 300), 50 ms apart, must hide the menu as INVISIBLE rather than
        // remove it.
        assertTrue(AppRun.waitLive(() -> menu[0].getVisibility() == View.INVISIBLE, 2000));

        // This runs directly on the test thread, and the menu must then become visible again at
        // half opacity.
        new NetworkCheckTask(2, menu[0]).run();
        assertTrue(AppRun.waitLive(() -> menu[0].getVisibility() == View.VISIBLE, 2000));
        assertEquals(0.5f, menu[0].getAlpha(), 0.01f);
    }
}
