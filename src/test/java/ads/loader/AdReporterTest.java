package ads.loader;

import static org.junit.Assert.*;

import adnetwork.StandInNetwork;
import app.ad.GameAdController;
import app.adreport.AdReportManager;
import app.cache.task.KeyValueStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvavo.ads.manager.AdConfigManager;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.umeng.analytics.MobclickAgent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlinx.coroutines.Job;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;
import testsupport.AppRun;

/** A user's play: show and click uploads, the ad-state log and its switch, login and activation. */
@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    private static final String UPLOAD = "/ad/ad/space_upload/upload_user_data";
    private static final String LOG = "/ad/v1/space_inner_upload";
    private static final String ACTIVE = "/monitor/v1/vivo/active";
    private static final StandInServer server = AppRun.server();

    @Test
    public void playUploadsShowsAndClicksLogsStatesAndActivatesOnce() throws Exception {
        StandInNetwork.displayMillis = 0;
        GameV2Activity game = AppRun.launch().get();
        AdReportManager reports = AdReportManager.Companion.getInstance();
        // The login runs after start (once the OAID retries are over) and its answer is kept.
        assertTrue(until(() -> reports.getLoginConfig().getStatus() == 1, 30000));
        JsonObject login = json(server.posted("/monitor/v1/vivo/login").get(0));
        assertEquals("com.obvavo.ads 1.0.0 " + reports.getOaid(),
                login.get("pkg").getAsString() + " " + login.get("ver").getAsString() + " " + login.get("oaid").getAsString());
        assertTrue(KeyValueStore.lookup("obvavoConf").getString("keyAllInfos_honor").contains("active_num"));
        int counted = reports.getInterAdShownCount();
        while (StandInNetwork.closeShown()) {
            AppRun.idle(1500); // past showIntersIntervalTime
        }

        // Full-screen ads, each shown and clicked once: one record each; the active_num-th (3) activates.
        for (int i = counted + 1; i <= 3; i++) {
            String id = showClickAndClose(game.bridge::showInterstitialAd, "inters");
            String type = typeOf(id);
            assertEquals(i, reports.getInterAdShownCount());
            assertEquals(i < 3 ? 0 : 1, server.posted(ACTIVE).size());
            if (i == 3) {
                assertTrue(until(() -> logged("adId:" + id + ",adType:" + type + ",extra:show:success}"), 5000));
                assertTrue(until(() -> logged("adId:" + id + ",adType:" + type + ",extra:click:success}"), 5000));
            }
        }
        JsonObject active = json(server.posted(ACTIVE).get(0));
        assertEquals(login.toString(), active.toString());
        assertTrue(until(() -> reports.getLoginConfig().getActived() == 1, 5000));

        // A reward video: its states go to the log (reportAdInfoSwitch 1); no second activation.
        int lines = server.posted(LOG).size();
        String id = showClickAndClose(game.bridge::showRewardVideoAd, "reward");
        List<String> log = server.posted(LOG).subList(lines, server.posted(LOG).size());
        for (String state : new String[] {"show", "click"}) {
            String line = "reportAdState=" + state + ",adId=" + id + ",adType=reward,isHideAd=false";
            assertEquals(1, log.stream().filter(l -> json(l).get("logDes").getAsString().endsWith(line)).count());
        }
        assertEquals(1, server.posted(ACTIVE).size());
        assertTrue(KeyValueStore.lookup("obvavoConf").getString("keyAllInfos_honor").contains("\"actived\":1"));

        // The config fetched again with reportAdInfoSwitch 0: records still go up, no state lines.
        String file = new String(Files.readAllBytes(Paths.get("stubs/server/ad_control_config.json")), "UTF-8");
        server.answer("/motion/v1/app_pkg/get_ad_control_config",
                file.replaceFirst("(\"reportAdInfoSwitch\",\\s*\"value\": \")1", "$10"));
        Job fetch = AdConfigManager.getInstance().refresh();
        assertTrue(AppRun.waitFor(fetch::isCompleted, 10000));
        lines = server.posted(LOG).size();
        showClickAndClose(game.bridge::showRewardVideoAd, "reward");
        assertTrue(server.posted(LOG).subList(lines, server.posted(LOG).size()).stream()
                .noneMatch(l -> l.contains("reportAdState")));
    }

    /**
     * Asks for an ad, clicks and closes it as the user; checks that exactly one show and one click
     * record of it were uploaded, with their fields. Returns its placement id.
     */
    private static String showClickAndClose(Runnable ask, String kind) {
        int from = server.posted(UPLOAD).size();
        ask.run();
        StandInNetwork.Shown[] ad = new StandInNetwork.Shown[1];
        assertTrue(until(() -> StandInNetwork.showing().stream()
                .filter(s -> typeOf(s.getPlacementId()).toLowerCase().contains(kind)).peek(s -> ad[0] = s).count() > 0, 10000));
        String id = ad[0].getPlacementId();
        String type = typeOf(id);
        ad[0].click();
        AppRun.idle(100);
        ad[0].close();
        List<JsonObject> records = new ArrayList<>();
        until(() -> false, 1000);
        for (String body : server.posted(UPLOAD).subList(from, server.posted(UPLOAD).size())) {
            JsonObject r = json(body);
            if (r.get("adId").getAsString().equals(id)) records.add(r);
        }
        assertEquals(2, records.size());
        GameAdController c = GameAdController.getInstance();
        for (int i = 0; i < 2; i++) {
            JsonObject r = records.get(i);
            assertEquals(i + 1, r.get("action").getAsInt());
            assertEquals("1.0.0 10001 1 " + type + " " + c.getUserUuid() + " " + c.getDeviceId(),
                    r.get("appVer").getAsString() + " " + r.get("appId").getAsInt() + " " + r.get("channelId").getAsLong() + " "
                            + r.get("adType").getAsString() + " " + r.get("userId").getAsString() + " " + r.get("deviceId").getAsString());
        }
        return id;
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The ad type of the placement in the ad space config ("" for none). */
    private static String typeOf(String placementId) {
        return AdConfigManager.getInstance().getChannels().stream().filter(c -> c.getId().equals(placementId))
                .map(c -> c.getAdType()).findFirst().orElse("");
    }

    /** Waits until cond holds, running the main thread and moving its clock meanwhile. */
    private static boolean until(BooleanSupplier cond, long ms) {
        return AppRun.waitFor(() -> {
            AppRun.idle(100);
            return cond.getAsBoolean();
        }, ms);
    }

    private static boolean logged(String part) {
        synchronized (MobclickAgent.events) {
            return MobclickAgent.events.stream().anyMatch(e -> e.contains(part));
        }
    }
}
