package app.ad;

import adnetwork.StandInNetwork;
import com.obvavo.cocosplayer.component.GameV2Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class W3ScratchTest {
    static void p(String s) { System.out.println("W3 " + s); }
    @Test
    public void a() {
        AppRun.config(new String[]{"showSplashAdInIntersAd", "2+1", "showIntersIntervalTime", "0"}, null);
        StandInNetwork.displayMillis = 0;
        ActivityController<GameV2Activity> c = AppRun.launch();
        GameV2Activity game = c.get();
        AppRun.idle(100);
        p("events " + StandInNetwork.events);
        while (StandInNetwork.closeShown()) { }
        AppRun.idle(100);
        StandInNetwork.events.clear();
        p("ctl " + com.obvavo.ads.manager.AdConfigManager.getInstance().getControlValue("showSplashAdInIntersAd", "?"));
        game.bridge.showInterstitialAd();
        AppRun.idle(1000);
        p("events " + StandInNetwork.events);
        while (StandInNetwork.closeShown()) { }
        AppRun.idle(100);
        game.bridge.showInterstitialAd();
        AppRun.idle(1000);
        p("events " + StandInNetwork.events);
        while (StandInNetwork.closeShown()) { }
        AppRun.idle(100);
        game.bridge.showInterstitialAd();
        AppRun.idle(1000);
        p("events " + StandInNetwork.events);
    }
}
