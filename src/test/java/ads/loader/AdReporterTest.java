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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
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
    public void playUploadsShowsAndClicksLogsStatesAndActivatesOnce() {
        StandInNetwork.displayMillis = 0;
        GameV2Activity game = AppRun.launch().get();
        AdReportManager reports = AdReportManager.Companion.getInstance();
        // The login runs after start (once the OAID retries are over) and its answer is kept.
        assertTrue(until(() -> reports.getLoginConfig().getStatus() == 1, 30000));
        JsonObject login = json(server.posted("/monitor/v1/vivo/login").get(0));
        assertEquals("com.obvavo.ads 1.0.0 " + reports.getOaid(),
                login.get("pkg").getAsString() + " " + login.get("ver").getAsString() + " " + login.get("oaid").getAsString());
        assertTrue(KeyValueStore.lookup("obvavoConf").getString("keyAllInfos_honor").contains("active_num"));
        while (StandInNetwork.closeShown()) {
            AppRun.idle(100);
        }

        // Full-screen ads, each shown and clicked once; the active_num-th (3) activates.
        for (int i = reports.getInterAdShownCount() + 1; i <= 3; i++) {
            AtomicLong last = InterstitialAdController.Companion.getInstance().getLastShownTime();
            assertTrue(until(() -> System.currentTimeMillis() - last.get() > 1000, 3000)); // showIntersIntervalTime
            showClickAndClose(game.bridge::showInterstitialAd, "inters");
            assertEquals(i, reports.getInterAdShownCount());
            assertEquals(i < 3 ? 0 : 1, server.posted(ACTIVE).size());
        }
        assertEquals(login.toString(), json(server.posted(ACTIVE).get(0)).toString());
        // The activation's answer is kept (actived 1, cached) and goes to the remote log.
        assertTrue(until(() -> server.posted(LOG).stream()
                .anyMatch(l -> json(l).get("logDes").getAsString().startsWith("sendActive:onSuccess:code = 0")), 5000));
        assertEquals(1, reports.getLoginConfig().getActived());
        assertTrue(KeyValueStore.lookup("obvavoConf").getString("keyAllInfos_honor").contains("\"actived\":1"));

        // A reward video: its states go to the log (reportAdInfoSwitch 1); no second activation.
        int lines = server.posted(LOG).size();
        String id = showClickAndClose(game.bridge::showRewardVideoAd, "reward");
        List<String> all = server.posted(LOG);
        List<String> log = all.subList(lines, all.size());
        for (String state : new String[] {"show", "click"}) {
            String line = "reportAdState=" + state + ",adId=" + id + ",adType=reward,isHideAd=false";
            assertEquals(1, log.stream().filter(l -> json(l).get("logDes").getAsString().endsWith(line)).count());
        }
        assertEquals(1, server.posted(ACTIVE).size());

        // The config fetched again with reportAdInfoSwitch 0: records still go up, no state lines.
        AppRun.config(new String[] {"reportAdInfoSwitch", "0"}, null);
        lines = server.posted(LOG).size();
        showClickAndClose(game.bridge::showRewardVideoAd, "reward");
        all = server.posted(LOG);
        assertTrue(all.subList(lines, all.size()).stream()
                .noneMatch(l -> l.contains("reportAdState")));
    }

    /**
     * Asks for an ad, clicks and closes it as the user; checks that exactly one show and one click
     * record of it were uploaded, with their fields, and answered. Returns its placement id.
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
        String event = "adId:" + id + ",adType:" + type + ",extra:";
        assertTrue(until(() -> logged(event + "show:success}") && logged(event + "click:success}"), 5000));
        List<JsonObject> records = new ArrayList<>();
        List<String> uploads = server.posted(UPLOAD);
        for (String body : uploads.subList(from, uploads.size())) {
            JsonObject r = json(body);
            if (r.get("adId").getAsString().equals(id)) records.add(r);
        }
        assertEquals(2, records.size());
        // The two posts run side by side, so the server may get the click first.
        records.sort(java.util.Comparator.comparingInt(r -> r.get("action").getAsInt()));
        GameAdController c = GameAdController.getInstance();
        for (int i = 0; i < 2; i++) {
            JsonObject r = records.get(i);
            assertEquals("1.0.0 10001 1 " + type + " " + c.getUserUuid() + " " + c.getDeviceId() + " " + (i + 1),
                    r.get("appVer").getAsString() + " " + r.get("appId").getAsInt() + " " + r.get("channelId").getAsLong()
                            + " " + r.get("adType").getAsString() + " " + r.get("userId").getAsString() + " "
                            + r.get("deviceId").getAsString() + " " + r.get("action").getAsInt());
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
