package app.ad;

import adnetwork.StandInNetwork;
import app.cache.task.KeyValueStore;
import com.obvavo.cocosplayer.component.GameV2Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class W6ExploreTest {
    static void p(String s) { System.out.println("[x] " + s); }
    static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            AppRun.idle(100);
            try { Thread.sleep(5); } catch (InterruptedException e) { }
        }
    }
    @Test
    public void explore() {
        long t0 = System.currentTimeMillis();
        StandInNetwork.displayMillis = 300;
        GameV2Activity game = AppRun.launch().get();
        p("launched in " + (System.currentTimeMillis() - t0));
        run(3000);
        p("events " + StandInNetwork.events);
        StandInNetwork.events.clear();
        GameAdController c = GameAdController.getInstance();
        p("count " + KeyValueStore.get("obvavoConf").getInt(0, "n_o_a_c_e_t"));
        ads.loader.InterstitialAdController ic = ads.loader.InterstitialAdController.Companion.getInstance();
        p("ic loading=" + ic.isLoading() + " last=" + ic.getLastShownTime() + " now=" + System.currentTimeMillis() + " fq=" + ic.getFallbackQueue() + " can=" + com.obvavo.ads.manager.AdConfigManager.getInstance().canShowAd() + " active=" + ic.getActiveAds() + " cache=" + ic.getAdCache());
        ic.showRepeatedly(game, null, new ads.loader.InterstitialAd() {
            public void onAdShown() { p("cb shown"); }
            public void onAdClosed() { p("cb closed"); }
            public void onShowFailed() { p("cb showFailed"); }
            public void onError() { p("cb error"); }
        });
        run(7000);
        p("after direct " + StandInNetwork.events + " showing " + StandInNetwork.showing().size());
        c.showAdsByType(game, 1, 2);
        run(3000);
        p("type1x2 " + StandInNetwork.events + " count " + KeyValueStore.get("obvavoConf").getInt(0, "n_o_a_c_e_t"));
        StandInNetwork.events.clear();
        c.showAdsByType(game, 0, 2);
        run(3000);
        p("type0x2 " + StandInNetwork.events + " count " + KeyValueStore.get("obvavoConf").getInt(0, "n_o_a_c_e_t"));
        StandInNetwork.events.clear();
        c.showAdsByType(game, 2, 2);
        run(5000);
        p("type2x2 " + StandInNetwork.events + " count " + KeyValueStore.get("obvavoConf").getInt(0, "n_o_a_c_e_t"));
        p("total " + (System.currentTimeMillis() - t0));
    }
}
