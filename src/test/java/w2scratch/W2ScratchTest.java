package w2scratch;

import adnetwork.StandInNetwork;
import app.adreport.AdReportManager;
import com.obvavo.ads.manager.AdConfigManager;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.umeng.analytics.MobclickAgent;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class W2ScratchTest {
    static void p(Object o) { System.out.println("[W2] " + o); }
    static boolean until(BooleanSupplier c, long ms) { return AppRun.waitFor(() -> { AppRun.idle(100); return c.getAsBoolean(); }, ms); }
    @Test
    public void explore() {
        StandInNetwork.displayMillis = 0;
        GameV2Activity game = AppRun.launch().get();
        StandInServer s = AppRun.server();
        long t0 = System.currentTimeMillis();
        p("login " + until(() -> AdReportManager.Companion.getInstance().getLoginConfig().getStatus() == 1, 30000) + " in " + (System.currentTimeMillis() - t0));
        until(() -> StandInNetwork.showing().size() > 0, 5000);
        while (StandInNetwork.closeShown()) AppRun.idle(100);
        for (int i = 0; i < 4; i++) {
            int n = s.requests.size();
            game.bridge.showInterstitialAd();
            p("shown " + until(() -> !StandInNetwork.showing().isEmpty(), 10000));
            StandInNetwork.clickShown();
            AppRun.idle(100);
            StandInNetwork.closeShown();
            until(() -> false, 1500);
            AppRun.idle(1500);
            synchronized (s.requests) { for (int j = n; j < s.requests.size(); j++) if (!s.requests.get(j).body.contains("getOaid")) p("req " + s.requests.get(j)); }
        }
        p("active " + s.posted("/monitor/v1/vivo/active"));
        s.answer("/motion/v1/app_pkg/get_ad_control_config", "{\"code\":0,\"data\":{\"mireVel\":[{\"code\":\"reportAdInfoSwitch\",\"value\":\"0\"}]}}");
        kotlinx.coroutines.Job j = AdConfigManager.getInstance().refresh();
        until(j::isCompleted, 10000);
        int n = s.requests.size();
        game.bridge.showRewardVideoAd();
        until(() -> !StandInNetwork.showing().isEmpty(), 10000);
        StandInNetwork.clickShown(); AppRun.idle(100); StandInNetwork.closeShown();
        until(() -> false, 1500);
        synchronized (s.requests) { for (int k = n; k < s.requests.size(); k++) if (!s.requests.get(k).body.contains("getOaid")) p("req " + s.requests.get(k)); }
        p("events " + StandInNetwork.events);
        p("umeng " + MobclickAgent.events);
    }
}
