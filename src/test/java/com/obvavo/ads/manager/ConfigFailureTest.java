package com.obvavo.ads.manager;

import static org.junit.Assert.*;

import ads.loader.AdReporter;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.umeng.analytics.MobclickAgent;
import java.io.IOException;
import java.net.ServerSocket;
import kotlinx.coroutines.Job;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import testsupport.AppRun;

/** The app with its server unreachable or refusing: it runs on defaults and logs each failure. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the start (and its one fetch) comes first
public class ConfigFailureTest {
    private static String up;
    private static String down;

    @BeforeClass
    public static void serverUnreachable() throws IOException {
        up = "http://127.0.0.1:" + AppRun.server().port();
        // Binding port 0 and closing the socket leaves a port that is currently free, so
        // connections to it are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            down = "http://127.0.0.1:" + free.getLocalPort();
        }
        // The property is set before any launch, so the app's first fetch already uses the dead
        // URL.
        System.setProperty("obvavo.server", down);
    }

    @Test
    public void a_startWithoutAnswersRunsOnDefaults() {
        GameV2Activity game = AppRun.launch().get();
        AdConfigManager conf = AdConfigManager.getInstance();
        assertTrue(AppRun.waitFor(conf::isInitDone, 15000));
        assertDefaults(game, conf);
        assertEquals(Boolean.TRUE, conf.getOpenPrivacy()); // the gate's answer when no values came
        assertTrue(logged("requestMireVel {value=failed:java.lang.RuntimeException: GET " + down));
        assertTrue(logged("extra:requestAdConf:failed:GET " + down));

        // The server answers again, but with code 7.
        System.setProperty("obvavo.server", up);
        String refusal = "{\"code\":7,\"msg\":\"denied\"}";
        AppRun.server().answer("/motion/v1/app_pkg/get_ad_control_config", refusal);
        AppRun.server().answer("/motion/v1/app_pkg/get_ad_space_config_v12", refusal);
        // Waiting for the refresh Job to complete ensures that both fetches have used the live URL
        // before it is switched back.
        Job fetch = conf.refresh();
        assertTrue(AppRun.waitFor(fetch::isCompleted, 15000));
        // The URL is restored to the unreachable one so that test b's uploads fail.
        System.setProperty("obvavo.server", down);
        assertDefaults(game, conf);
        assertTrue(logged("requestMireVel {value=failed:code=7 msg=denied}"));
        assertTrue(ShadowLog.getLogsForTag("AdConfigManager").stream()
                .anyMatch(l -> l.msg.endsWith("RuntimeException: errorCode = 7 errorMsg = denied")));
    }

    /** A failed show/click upload is reported as an event; without APP_ID nothing is sent. */
    @Test
    public void b_failedUploadsAreLogged() {
        AdReporter reporter = AdReporter.getInstance();
        reporter.reportAdShow("sp-x", "inters");
        reporter.reportAdClick("sp-x", "inters");
        // Uploads run off the main thread, so the failure events are waited for rather than read
        // at once.
        assertTrue(AppRun.waitFor(() -> logged("adId:sp-x,adType:inters,extra:show:failed:POST " + down), 5000));
        assertTrue(AppRun.waitFor(() -> logged("adId:sp-x,adType:inters,extra:click:failed:POST " + down), 5000));

        AdReporter.Companion.setAppId(-1);
        reporter.reportAdShow("sp-y", "inters");
        // With APP_ID -1 no request is sent, and the error event is already logged when
        // reportAdShow returns, so no wait is needed.
        assertTrue(logged("adId:sp-y,adType:inters,extra:reportAdShowError:APP_ID:-1,CHANNEL_ID:1}"));
    }

    /**
     * These are the defaults the app falls back on: no channels, the caller's default for a
     * control value, a load limit of 1, and ads allowed.
     */
    private static void assertDefaults(GameV2Activity game, AdConfigManager conf) {
        assertFalse(game.isFinishing());
        assertTrue(conf.getChannels().isEmpty());
        assertEquals("d", game.bridge.obtainGameControlConf("showBannerIntervalTime", "d"));
        assertEquals(1, conf.getLoadLimit());
        assertTrue(conf.canShowAd());
    }

    private static boolean logged(String part) {
        // Other threads append to the event list, so the search holds its lock.
        synchronized (MobclickAgent.events) {
            return MobclickAgent.events.stream().anyMatch(e -> e.contains(part));
        }
    }
}
