/*
 * Robolectric tests of the hidden ads, driven through AppRun. switches builds the config and start
 * serves it, sets the network's load to 50 ms and display to 0, launches the game activity and
 * runs the main thread for 100 ms. Each test then counts network events by prefix with
 * AppRun.events and moves the clock with AppRun.idle to see reloads. Each test calls
 * StandInNetwork.reset first, because the network's settings are static fields shared between
 * tests.
 */
package ads.control;

import static org.junit.Assert.*;

import adnetwork.StandInNetwork;
import android.view.ViewGroup;
import com.obvavo.ads.R;
import com.obvavo.cocosplayer.component.GameV2Activity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** The hidden ("sensorless") ads: each switched-on kind loads into its visible container, again after a close or a failure. */
@RunWith(RobolectricTestRunner.class)
public class SensorlessAdManagerTest {

    private static final String[] KEYS = {"banner", "inters", "native", "nativeInters", "nativeTemplate",
            "nativeTemplateInters", "reward", "splash"};

    /** Serves the switches (the keys in on at 1, the others at 0) with one channel per hidden group, and fetches them. */
    private static void switches(String... on) {
        List<String> kv = new ArrayList<>(List.of("enterGameShowAd", "0", "showBannerIntervalTime", "1000"));
        for (String key : KEYS) {
            kv.add("sensorlessAd_" + key);
            // For example, switches("banner") sets sensorlessAd_banner to 1 and the seven other
            // keys to 0.
            kv.add(List.of(on).contains(key) ? "1" : "0");
        }
        List<String> channels = new ArrayList<>();
        for (String c : new String[]{"h-banner:p_banner", "h-inters:p_cp", "h-native:p_express", "h-video:p_video", "h-splash:p_kp"}) {
            // "h-banner:p_banner" splits into id h-banner and adType p_banner, giving
            // {"id":"h-banner","adType":"p_banner","adStyle":1}.
            String[] idType = c.split(":");
            channels.add("{\"id\":\"" + idType[0] + "\",\"adType\":\"" + idType[1] + "\",\"adStyle\":1}");
        }
        AppRun.config(kv.toArray(new String[0]), "splash|nativeSplash", channels.toArray(new String[0]));
    }

    private static GameV2Activity start(String... on) {
        switches(on);
        StandInNetwork.loadMillis = 50;
        StandInNetwork.displayMillis = 0;
        GameV2Activity game = AppRun.launch().get();
        AppRun.idle(100);
        return game;
    }

    @Test
    public void aSwitchedOnKindLoadsIntoItsContainerAndLoadsTheNextAfterAClose() {
        StandInNetwork.reset();
        GameV2Activity game = start("banner");
        ViewGroup box = game.findViewById(R.id.bannerAdContainer);
        assertEquals(1, AppRun.events("show:h-banner"));
        // The prefix "load:h-" matches every hidden placement, so a count of 1 means only the
        // banner loaded.
        assertEquals("the switched-off kinds load nothing", 1, AppRun.events("load:h-"));
        assertTrue(box.isShown());
        assertEquals(1, box.getChildCount());
        assertTrue(AppRun.reported("load", "h-banner"));

        assertEquals(1, AppRun.close("h-banner"));
        // Idles 1100 ms, past the showBannerIntervalTime of 1000 set by switches, before the
        // second show is expected.
        AppRun.idle(1100);
        assertEquals(2, AppRun.events("show:h-banner"));
        // Still one child, so the new banner replaces the closed one rather than adding to it.
        assertEquals(1, box.getChildCount());
    }

    @Test
    public void aFailedLoadIsRetriedWhileItsKindIsOn() {
        StandInNetwork.reset();
        StandInNetwork.failingPlacements.add("h-splash");
        start("splash");
        assertEquals(1, AppRun.events("loadFailed:h-splash"));
        assertTrue(AppRun.reported("loadFailed", "h-splash"));
        AppRun.idle(1100);
        assertEquals(2, AppRun.events("loadFailed:h-splash"));

        // With no arguments every kind is off; the failure count staying at 2 over 3000 ms shows
        // the retries stopped.
        switches();
        AppRun.idle(3000);
        assertEquals(2, AppRun.events("loadFailed:h-splash"));
    }
}
