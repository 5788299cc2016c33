package ads.loader;

import adnetwork.StandInNetwork;
import android.view.View;
import android.view.ViewGroup;
import com.obvavo.ads.manager.AdConfigManager;
import com.obvavo.cocosplayer.component.GameV2Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class W5Probe {
    static void dump(View v, String ind) {
        String extra = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        String l = lp instanceof ViewGroup.MarginLayoutParams ? " lp=" + lp.width + "x" + lp.height + "@" + ((ViewGroup.MarginLayoutParams) lp).leftMargin + "," + ((ViewGroup.MarginLayoutParams) lp).topMargin : "";
        System.out.println("[probe] " + ind + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility() + l + extra);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    static boolean tick(java.util.function.BooleanSupplier c, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { AppRun.idle(100); if (c.getAsBoolean()) return true; try { Thread.sleep(5);} catch (InterruptedException e) {} }
        return c.getAsBoolean();
    }
    static void p(String s) { System.out.println("[probe] " + s); }

    @Test
    public void probe() {
        GameV2Activity game = AppRun.launch().get();
        tick(() -> AdConfigManager.getInstance().isInitDone(), 10000);
        tick(() -> false, 1500);
        StandInNetwork.displayMillis = 0;
        p("events " + StandInNetwork.events);
        StandInNetwork.events.clear();
        game.bridge.showNativeAd(100, 200, 500, 300);
        tick(() -> StandInNetwork.showing().size() > 0, 8000);
        p("after showNativeAd events " + StandInNetwork.events);
        dump(game.getWindow().getDecorView(), "");
        StandInNetwork.clickShown();
        tick(() -> false, 1000);
        game.bridge.closeNativeAd();
        tick(() -> false, 500);
        p("after close events " + StandInNetwork.events + " showing " + StandInNetwork.showing().size());
        StandInNetwork.events.clear();
        game.bridge.showNativeAdEx(100, 200, 500, 300, 1);
        tick(() -> StandInNetwork.showing().size() > 0, 8000);
        p("after showNativeAdEx events " + StandInNetwork.events);
        dump(game.getWindow().getDecorView(), "");
        game.bridge.closeNativeAdEx();
        tick(() -> false, 500);
        p("after closeEx events " + StandInNetwork.events + " showing " + StandInNetwork.showing().size());
        for (server.StandInServer.Request r : AppRun.server().requests) p("server " + r.method + " " + r.path + " " + r.body);
    }
}
