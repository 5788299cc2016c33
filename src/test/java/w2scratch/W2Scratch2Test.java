package w2scratch;

import adnetwork.StandInNetwork;
import com.obvavo.ads.manager.AdConfigManager;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.umeng.analytics.MobclickAgent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import server.StandInServer;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class W2Scratch2Test {
    static void p(Object o) { System.out.println("[W2b] " + o); }
    @Test
    public void explore() throws Exception {
        StandInServer s = AppRun.server();
        java.net.ServerSocket ss = new java.net.ServerSocket(0); int port = ss.getLocalPort(); ss.close();
        System.setProperty("obvavo.server", "http://127.0.0.1:" + port);
        GameV2Activity game = AppRun.launch().get();
        AppRun.waitFor(() -> AdConfigManager.getInstance().isInitDone(), 15000);
        AppRun.waitFor(() -> { AppRun.idle(100); return false; }, 3000);
        p("game " + game + " resumed; channels " + AdConfigManager.getInstance().getChannels().size() + " openPrivacy " + AdConfigManager.getInstance().getOpenPrivacy());
        p("obtain " + game.bridge.obtainGameControlConf("intersLoadLimit", "dflt"));
        p("umeng " + MobclickAgent.events);
        System.setProperty("obvavo.server", "http://127.0.0.1:" + s.port());
        s.answer("/motion/v1/app_pkg/get_ad_control_config", "{\"code\":7,\"msg\":\"denied\"}");
        s.answer("/motion/v1/app_pkg/get_ad_space_config_v12", "{\"code\":7,\"msg\":\"denied\"}");
        kotlinx.coroutines.Job j = AdConfigManager.getInstance().refresh();
        AppRun.waitFor(j::isCompleted, 15000);
        p("after code7: channels " + AdConfigManager.getInstance().getChannels().size() + " openPrivacy " + AdConfigManager.getInstance().getOpenPrivacy());
        p("umeng " + MobclickAgent.events);
        for (ShadowLog.LogItem li : ShadowLog.getLogs()) if (li.type >= 5) p("log " + li.tag + ": " + li.msg);
        p("events " + StandInNetwork.events);
    }
}
