package app.ad;

import static org.robolectric.Shadows.shadowOf;
import adnetwork.StandInNetwork;
import com.obvavo.cocosplayer.component.GameV2Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppRun;
import android.view.View;
import android.view.ViewGroup;
import com.obvavo.ads.R;

@RunWith(RobolectricTestRunner.class)
public class W3ScratchTest {
    static void p(String s) { System.out.println("W3 " + s); }
    @Test
    public void explore() {
        long t0=System.currentTimeMillis();
        ActivityController<GameV2Activity> c = AppRun.launch();
        GameV2Activity g = c.get();
        p("launch ms " + (System.currentTimeMillis()-t0));
        AppRun.idle(200);
        ViewGroup v = g.findViewById(R.id.splashAdContainer);
        p("events1 " + StandInNetwork.events);
        p("container vis=" + v.getVisibility() + " children=" + v.getChildCount() + " showing=" + StandInNetwork.showing().size() + " clickable=" + v.isClickable());
        p("ready " + g.bridge.rewardVideoIsReady());
        StandInNetwork.closeShown();
        StandInNetwork.closeShown();
        AppRun.idle(100);
        p("container vis=" + v.getVisibility() + " children=" + v.getChildCount() + " showing=" + StandInNetwork.showing().size());
        StandInNetwork.events.clear();
        // reward
        StandInNetwork.displayMillis = 1000;
        g.bridge.showRewardVideoAd();
        AppRun.idle(100);
        p("reward events " + StandInNetwork.events + " showing " + StandInNetwork.showing().size());
        g.bridge.showRewardVideoAd();
        AppRun.idle(1100);
        p("reward events " + StandInNetwork.events + " js=" + shadowOf(g.webView).getLastEvaluatedJavascript());
        AppRun.idle(1000);
        p("ready " + g.bridge.rewardVideoIsReady() + " events " + StandInNetwork.events);
        StandInNetwork.events.clear();
        // game splash
        g.bridge.showSplashAd();
        AppRun.idle(200);
        p("splash events " + StandInNetwork.events + " vis " + v.getVisibility());
        AppRun.idle(1000);
        StandInNetwork.events.clear();
        // hot start
        c.pause().stop();
        AppRun.idle(1000);
        c.restart().start().resume();
        AppRun.idle(300);
        p("hot events " + StandInNetwork.events + " vis " + v.getVisibility());
        p("t ms " + (System.currentTimeMillis()-t0));
    }
}
