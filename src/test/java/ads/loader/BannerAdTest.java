/*
 * Launches the game activity with control values built by config() and checks the banner that
 * BannerAdController places in that activity's container: its edge, when it is replaced, how a
 * clear empties it, what failed loads leave and that a cooling placement is not loaded. The
 * assertions read StandInNetwork's showing list and its events list, and a test may note the
 * events size and then search only the entries after it. Each test starts from
 * StandInNetwork.reset() and with the controller's last shown time set back to zero, so timing
 * does not depend on earlier tests.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adnetwork.StandInBannerAd;
import adnetwork.StandInNetwork;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import app.ad.GameAdController;
import com.obvavo.cocosplayer.component.GameV2Activity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** Banners from the game's start, with the stand-in network. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private GameV2Activity game;

    @Before
    public void reset() {
        // Runs before each test, so each one begins from the network's reset state rather than
        // whatever the previous test left.
        StandInNetwork.reset();
    }

    /** Starts the game with the stand-in config, these control values changed. */
    private void start(String... keyValues) {
        config(keyValues);
        game = AppRun.launch().get();
        // As in a fresh process, no banner was shown yet (an earlier test's game showed some).
        BannerAdController.Companion.getInstance().getLastShownTime().set(0);
    }

    private static void config(String... keyValues) {
        // The enterGameShowAd default goes first and the caller's pairs follow it; e.g.
        // config("showBannerIntervalTime", "600000") gives 2 + 2 = 4 strings: enterGameShowAd 0,
        // showBannerIntervalTime 600000.
        String[] all = new String[keyValues.length + 2];
        System.arraycopy(new String[] {"enterGameShowAd", "0"}, 0, all, 0, 2);
        System.arraycopy(keyValues, 0, all, 2, keyValues.length);
        AppRun.config(all, null);
    }

    private static List<String> onScreen() {
        // Only banner ads count here, so a full-screen ad that is showing at the same time is left
        // out.
        return StandInNetwork.showing().stream().filter(a -> a instanceof StandInBannerAd)
                .map(StandInNetwork.Shown::getPlacementId).collect(Collectors.toList());
    }

    private FrameLayout container() {
        return BannerAdController.getBannerContainer(game);
    }

    /** Waits for a banner shown in the game's banner container and returns its placement. */
    private String awaitBanner() {
        BannerAdController controller = BannerAdController.Companion.getInstance();
        // The controller's bannerViews entry for this activity is the sign that a banner is shown.
        // The checks after it require exactly one child view, so a replacement must have removed
        // the old one, and the recorded placement must be among those the network shows.
        assertTrue("a banner shows", AppRun.waitLive(() -> controller.bannerViews.containsKey(game), 5000));
        assertEquals(View.VISIBLE, container().getVisibility());
        assertEquals(1, container().getChildCount());
        String placement = controller.bannerViews.get(game).ad.getPlacementId();
        assertTrue(onScreen().contains(placement));
        return placement;
    }

    private static int gravity(FrameLayout container) {
        // The mask keeps only the vertical part, so BOTTOM combined with any horizontal flag still
        // compares equal to Gravity.BOTTOM.
        return ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Test
    public void startShowsBannerAtConfiguredEdgeUntilReplaced() {
        start("showBannerIntervalTime", "600000");
        String first = awaitBanner();
        assertEquals(Gravity.BOTTOM, gravity(container()));
        AppRun.idle(10000); // longer than the network's display time of a full-screen ad
        assertEquals(List.of(first), onScreen());
        // The controller is a singleton that later tests share, so the finally block puts the flag
        // back even if an assertion fails.
        GameAdController.getInstance().topBanner = true;
        try {
            start("showBannerIntervalTime", "600000");
            awaitBanner();
            assertEquals(Gravity.TOP, gravity(container()));
        } finally {
            GameAdController.getInstance().topBanner = false;
        }
    }

    @Test
    public void newBannerReplacesTheShownOneOnlyAfterInterval() {
        start("showBannerIntervalTime", "2000");
        String first = awaitBanner();
        // A condition that never holds turns waitLive into a plain 1500 ms wait, which is still
        // under the 2000 ms interval.
        AppRun.waitLive(() -> false, 1500);
        assertEquals(List.of(first), onScreen());
        // This allows up to 2500 ms more, about 4000 ms in all, well past the interval. The
        // condition needs a non-empty screen without the first placement, so a moment with no
        // banner at all does not pass.
        assertTrue(AppRun.waitLive(() -> !onScreen().isEmpty() && !onScreen().contains(first), 2500));
        awaitBanner();
    }

    @Test
    public void clearRemovesBannerAndHidesContainer() {
        start("showBannerIntervalTime", "600000");
        awaitBanner();
        BannerAdController controller = BannerAdController.Companion.getInstance();
        // The assertions follow with no wait, so the removal and the hiding must already be done
        // when this call returns.
        new ClearBannerCoroutine(controller, game, null).invoke(controller, null);
        assertTrue(onScreen().isEmpty());
        assertFalse(controller.bannerViews.containsKey(game));
        assertEquals(0, container().getChildCount());
        assertEquals(View.GONE, container().getVisibility());
    }

    @Test
    public void failedLoadsLeaveNoBannerAndReportTheError() {
        StandInNetwork.failingPlacements.addAll(List.of("sp-banner-1", "sp-banner-2"));
        start("showBannerIntervalTime", "600000");
        assertTrue(AppRun.waitLive(() -> StandInNetwork.events.containsAll(List.of("loadFailed:sp-banner-1", "loadFailed:sp-banner-2")), 5000));
        // Besides the two events, the failure must also have been reported as an error naming a
        // banner placement.
        assertTrue(AppRun.reported("error", "sp-banner-"));
        assertTrue(onScreen().isEmpty());
        assertFalse(BannerAdController.Companion.getInstance().bannerViews.containsKey(game));
    }

    @Test
    public void placementInCooldownIsNotLoaded() {
        start("showBannerIntervalTime", "600000");
        String first = awaitBanner();
        int shownAt = StandInNetwork.events.size();
        // Refreshes come every tick now, and a shown banner's placement cools down for 600 s.
        config("showBannerIntervalTime", "300", "singleAdCDTime", "0+0+0+600000");
        // 3500 ms at a 300 ms refresh gives about eleven refresh ticks, and none of them may load
        // the first placement.
        AppRun.waitLive(() -> false, 3500);
        assertFalse(StandInNetwork.events.subList(shownAt, StandInNetwork.events.size()).contains("load:" + first));
    }
}
