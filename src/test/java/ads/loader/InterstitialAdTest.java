/*
 * Launches the game with interstitial control values and asks for interstitials through
 * game.bridge or GameAdController.showInterstitialAd. It checks the full-screen ads StandInNetwork
 * shows, the network's events, the controller's cache for this activity and the words the callback
 * appends to heard. Each start resets the network, applies the defaults from config() and waits
 * out the show interval, so the first request of a test is not refused for timing.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adnetwork.StandInFullScreenAd;
import adnetwork.StandInNetwork;
import app.ad.AdType;
import app.ad.GameAdController;
import app.cache.task.AdQueue;
import com.obvavo.ads.manager.AdConfigManager;
import com.obvavo.cocosplayer.component.GameV2Activity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** Interstitials as the game asks for them, from its start, with the stand-in network. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * The callback words arrive in order, each followed by a space, and are compared whole: "shown
     * refused closed " is a show, then a refusal, then a close.
     */
    private final StringBuilder heard = new StringBuilder();
    /** The game's callback: what it hears, e.g. "shown closed ". */
    private final InterstitialAd callback = new InterstitialAd() {
        @Override public void onAdShown() { heard.append("shown "); }
        @Override public void onAdClosed() { heard.append("closed "); }
        @Override public void onShowFailed() { heard.append("refused "); }
        @Override public void onError() { heard.append("error "); }
    };
    private GameV2Activity game;

    /** Starts the game with the stand-in config, these control values changed. */
    private void start(String... keyValues) {
        StandInNetwork.reset();
        config(null, keyValues);
        game = AppRun.launch().get();
        // Without this wait, a first request could fall inside the interval counted from the
        // controller's last shown time and be refused.
        intervalPassed();
    }

    /** Fetches the stand-in control values with these changed, no enter-game ad and a 300 ms interval. */
    private static void config(String drop, String... keyValues) {
        String[] all = new String[keyValues.length + 4];
        // Later pairs override earlier ones, which is how gameStartRefreshesLoadsWithoutShowing
        // turns the enter-game ad back on. For example, start("showIntersIntervalTime", "1000")
        // gives six strings whose last pair replaces the 300 ms default.
        System.arraycopy(new String[] {"enterGameShowAd", "0", "showIntersIntervalTime", "300"}, 0, all, 0, 4);
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        AppRun.config(all, drop);
    }

    /** Waits out the show interval since the last show or close. */
    private static void intervalPassed() {
        long interval = AdConfigManager.getInstance().getLong("showIntersIntervalTime", 0L);
        AtomicLong last = InterstitialAdController.Companion.getInstance().getLastShownTime();
        // Waits until more than interval ms have passed since the last show or close, giving up
        // after interval + 500 ms. For example, a 1000 ms interval with the last close 400 ms ago
        // waits about 600 ms more. The result is not asserted.
        AppRun.waitLive(() -> System.currentTimeMillis() - last.get() > interval, interval + 500);
    }

    private static List<StandInNetwork.Shown> onScreen() {
        return StandInNetwork.showing().stream().filter(a -> a instanceof StandInFullScreenAd).collect(Collectors.toList());
    }

    /** Waits for an interstitial on screen and returns its placement. */
    private String awaitShown() {
        // The message carries heard, so a failure shows which callbacks came instead.
        assertTrue("an interstitial shows " + heard, AppRun.waitLive(() -> !onScreen().isEmpty(), 8000));
        return onScreen().get(0).getPlacementId();
    }

    /** The user closes the interstitial on screen. */
    private static void close() {
        onScreen().get(0).close();
    }

    private void show(AdType type) {
        GameAdController.getInstance().showInterstitialAd(game, type, callback);
    }

    private int cached() {
        List<?> cache = InterstitialAdController.Companion.getInstance().getAdCache().get(game);
        return cache == null ? 0 : cache.size();
    }

    @Test
    public void pageShowsPreloadedAdAndReloadsAfterClose() {
        start();
        assertTrue("preloaded", AppRun.waitLive(() -> cached() > 0, 5000));
        game.bridge.showInterstitialAd();
        awaitShown();
        int closedAt = StandInNetwork.events.size();
        close();
        // The pattern matches a load of any placement named "sp-", then word characters, then
        // "inters", e.g. "load:sp-inters-1", among the events after the close.
        assertTrue("a new one loads after the close", AppRun.waitLive(() -> cached() > 0
                && StandInNetwork.events.subList(closedAt, StandInNetwork.events.size()).stream().anyMatch(e -> e.matches("load:sp-\\w*inters.*")), 5000));
    }

    @Test
    public void requestWithinIntervalIsRefusedAndCloseReachesCallback() {
        start("showIntersIntervalTime", "1000");
        show(null);
        awaitShown();
        show(null);
        // The second request comes while the first ad is still on screen, and it is refused
        // through onShowFailed.
        assertTrue(AppRun.waitLive(() -> heard.toString().equals("shown refused "), 3000));
        close();
        // The close of the first ad still reaches the same callback after the refusal.
        assertEquals("shown refused closed ", heard.toString());
        intervalPassed();
        show(null);
        awaitShown();
        assertEquals("shown refused closed shown ", heard.toString());
        close();
    }

    @Test
    public void requestWithoutReadyAdLoadsAndShows() {
        start("intersPLS", "0");
        // With intersPLS at 0 nothing is preloaded, so the show below has to load first.
        assertEquals(0, cached());
        show(AdType.INTERSTITIAL_AD);
        String shown = awaitShown();
        assertTrue(shown.startsWith("sp-inters-"));
        // indexOf finds the first occurrence of each event, so the load must come before the show.
        assertTrue(StandInNetwork.events.indexOf("load:" + shown) < StandInNetwork.events.indexOf("show:" + shown));
        close();
    }

    @Test
    public void failedLoadsMoveToNextChannelThenErrorReachesCallback() {
        start("intersPLS", "0");
        StandInNetwork.failingPlacements.addAll(List.of("sp-inters-1", "sp-inters-2"));
        show(AdType.INTERSTITIAL_AD);
        assertTrue(AppRun.waitLive(() -> heard.length() > 0, 12000));
        // Only "error " is heard, so neither a show nor a refusal came before it.
        assertEquals("error ", heard.toString());
        assertTrue(StandInNetwork.events.containsAll(List.of("loadFailed:sp-inters-1", "loadFailed:sp-inters-2")));
        assertTrue(onScreen().isEmpty());
    }

    @Test
    public void placementInCooldownIsNotLoadedAgain() {
        start("intersPLS", "0");
        show(AdType.INTERSTITIAL_AD);
        String first = awaitShown();
        close();
        int closedAt = StandInNetwork.events.size();
        // From now on a closed interstitial's placement cools down for 60 s; the other one fails.
        config(null, "intersPLS", "0", "singleAdCDTime", "0+60000+0+0");
        StandInNetwork.failingPlacements.addAll(List.of("sp-inters-1", "sp-inters-2"));
        // Only the cooling placement is left loadable, so the error at the end can come only from
        // skipping it, not from its load failing.
        StandInNetwork.failingPlacements.remove(first);
        intervalPassed();
        show(AdType.INTERSTITIAL_AD);
        assertTrue(AppRun.waitLive(() -> heard.toString().endsWith("error "), 12000));
        assertFalse(StandInNetwork.events.subList(closedAt, StandInNetwork.events.size()).contains("load:" + first));
    }

    @Test
    public void twoMoreCountsShowThreeInARow() {
        start("showMutipleIntersAdCounts", "2");
        show(null);
        for (int i = 0; i < 3; i++) {
            awaitShown();
            close();
        }
        AppRun.waitLive(() -> false, 1500);
        assertTrue(onScreen().isEmpty());
        // One request shows three ads in a row, but the callback hears a single close.
        assertEquals("shown shown shown closed ", heard.toString());
    }

    @Test
    public void emptyQueueFallsBackToStartChannelsThenRefuses() {
        start();
        // The config loses its interstitial channels and the config queue runs dry: the start's remain.
        config("inters|intersVideo|nativeInters|nativeIntersVideo|nativeTemplateInters");
        // An empty queue leaves the config no channels to fall back on.
        InterstitialAdController.Companion.getInstance().setFallbackQueue(new AdQueue(Collections.emptyList()));
        show(null);
        awaitShown();
        close();
        // A game started with that config has no start channels either.
        game = AppRun.launch().get();
        intervalPassed();
        show(null);
        assertTrue(AppRun.waitLive(() -> heard.toString().endsWith("refused "), 3000));
    }

    @Test
    public void delayedShowWaitsItsTime() {
        start("delayShowIntersAdTime", "2000");
        assertTrue(AppRun.waitLive(() -> cached() > 0, 5000));
        show(null);
        // idle moves the main looper's clock: at 1500 ms of the 2000 ms delay nothing may show,
        // and by 2100 ms the ad does.
        AppRun.idle(1500);
        assertTrue(onScreen().isEmpty());
        AppRun.idle(600);
        awaitShown();
        close();
    }

    @Test
    public void gameStartRefreshesLoadsWithoutShowing() {
        start("enterGameShowAd", "1", "autoRefreshIntersIntervalTime", "1000");
        awaitShown();
        close();
        AppRun.idle(5000); // the refresh starts 5 s after the enter-game ad
        // With the enter-game ad on and a 1000 ms refresh, the cache must reach four within 8 s
        // while nothing is shown.
        assertTrue("each refresh loads one more", AppRun.waitLive(() -> cached() >= 4, 8000));
        assertTrue(onScreen().isEmpty());
    }
}
