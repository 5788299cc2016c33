package com.obvavo.ads.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ads.loader.*;
import android.content.Context;
import android.telephony.TelephonyManager;
import app.ad.AdType;
import app.ad.GameAdController;
import app.ad.SplashAdManager;
import app.cache.task.ChannelEntry;
import app.identifier.AppUtils;
import app.mirevel.DeviceEnvChecker;
import app.mirevel.MireVelManager;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.umeng.analytics.MobclickAgent;
import java.util.*;
import kotlinx.coroutines.*;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;
import testsupport.AppRun;

/** The config and control values fetched at start, handed to the managers, and the device gate. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the start (and its one fetch) comes first
public class AdConfigManagerTest {
    /**
     * The same path is used both to find the control request's query and to serve gate's answers.
     */
    private static final String CONTROL = "/motion/v1/app_pkg/get_ad_control_config";

    @Test
    public void a_startFetchesConfigAndHandsChannelsToManagers() {
        GameV2Activity game = AppRun.launch().get();
        AdConfigManager conf = AdConfigManager.getInstance();
        assertTrue(AppRun.waitFor(conf::isInitDone, 15000));
        assertEquals("id=10001", lastQuery(CONTROL));
        String space = lastQuery("/motion/v1/app_pkg/get_ad_space_config_v12");
        assertTrue(space, space.startsWith("id=10001&deviceId=")
                && space.endsWith("&adType=all&userId=" + GameAdController.getInstance().getUserUuid()));

        assertEquals("0", conf.getControlValue("rewardAdGetRewardSwitch", "1"));
        // The bridge returns the fetched control value, or the caller's default when the key is
        // absent.
        assertEquals("30000", game.bridge.obtainGameControlConf("showBannerIntervalTime", "0"));
        assertEquals("d", game.bridge.obtainGameControlConf("noSuchKey", "d"));

        AdStateManager[] managers = {BannerAdController.Companion.getInstance(),
                InterstitialAdController.Companion.getInstance(), NativeAdManager.Companion.getInstance(),
                RewardAdLoadTask.Companion.getInstance(), SplashAdManager.getInstance(), FloatAdManager.Companion.getInstance()};
        for (AdStateManager m : managers) {
            // Each queue is filled asynchronously after init, so every manager is waited on
            // separately.
            assertTrue(AppRun.waitFor(() -> m.getPrimaryQueue() != null, 5000));
            Set<String> want = new HashSet<>(), got = new HashSet<>();
            for (AdType t : m.getSupportedAdTypes()) {
                for (AdChannelGameDTO c : conf.getAdChannels(t)) want.add(c.getId());
            }
            for (ChannelEntry e : m.getPrimaryQueue().items) got.add(((AdChannelGameDTO) e.value).getId());
            // Requiring a non-empty expected set keeps the equality check from passing on two
            // empty sets.
            assertFalse(m.getClass().getSimpleName(), want.isEmpty());
            assertEquals(m.getClass().getSimpleName(), want, got);
        }
        // The gate ran on the file's values: nothing blocks and privacySwitch is 0.
        assertEquals(Boolean.FALSE, conf.getOpenPrivacy());
        // The logged mask is binary text; 0x1555 selects bit 12, the blocked bit, and the even
        // bits 0 to 10, which test b treats as control bits.
        assertEquals(0, Integer.parseInt(lastMask(), 2) & 0x1555);
    }

    /** Each check blocks only where its block* value is 0 (or absent) and the device hits it. */
    @Test
    public void b_gateBlocksOnlyWhereItsControlValueIsZero() {
        TelephonyManager tm = (TelephonyManager) AppUtils.Companion.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With the SIM absent, the no-SIM check hits on this device.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // No SIM, blockNoSim 0: blocked (0x1000), whatever privacySwitch says; the other checks don't run.
        assertEquals(Boolean.TRUE, gate("blockNoSim", "0", "privacySwitch", "0"));
        // 1000000000011 is 0x1003: bit 12 blocked, bit 1 no SIM seen, bit 0 its control bit. No
        // other bit is set because the later checks did not run.
        assertEquals("1000000000011", lastMask());
        // Leaving blockNoSim out gives the same mask as sending 0 for it.
        assertEquals(Boolean.TRUE, gate("privacySwitch", "0"));
        assertEquals("1000000000011", lastMask());

        String[] off = {"blockNoSim", "1", "blockEmulator", "1", "blockVPN", "1", "blockADB", "1",
                "blockDevelopment", "1", "blockRoot", "1", "privacySwitch", "0"};
        assertEquals(Boolean.FALSE, gate(off));
        int mask = Integer.parseInt(lastMask(), 2);
        assertEquals(0x2, mask & 0x1003); // no SIM is logged, not blocking
        assertEquals(0, mask & 0x555); // no control bit
        // The last pair is privacySwitch, so this flips only its value to 1.
        off[off.length - 1] = "1";
        assertEquals(Boolean.TRUE, gate(off)); // not blocked: privacySwitch decides
        assertEquals(0, Integer.parseInt(lastMask(), 2) & 0x1000);
    }

    /** Runs the gate with these control values; returns what it tells its listener on the main thread. */
    private static Boolean gate(String... keyValues) {
        // Builds {"code":0,"data":{"mireVel":[...]}} with one {"code":key,"value":value} object
        // per pair. For example, gate("privacySwitch","0") yields one entry.
        StringBuilder json = new StringBuilder("{\"code\":0,\"data\":{\"mireVel\":[");
        for (int i = 0; i < keyValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"code\":\"").append(keyValues[i])
                    .append("\",\"value\":\"").append(keyValues[i + 1]).append("\"}");
        }
        AppRun.server().answer(CONTROL, json + "]}}");
        Boolean[] told = new Boolean[1];
        DeviceEnvChecker checker = new DeviceEnvChecker((MireVelManager) MireVelManager.Companion.getInstance(),
                open -> told[0] = open);
        // check is a suspend function called from Java: the coroutine body receives a scope and a
        // continuation and passes the continuation on.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> checker.check(c));
        assertTrue(AppRun.waitFor(() -> told[0] != null, 10000));
        return told[0];
    }

    private static String lastMask() {
        String mask = null;
        synchronized (MobclickAgent.events) {
            for (String e : MobclickAgent.events) {
                // 21 is the length of "deviceEnvInfo {value=", and the trailing "}" is cut; a
                // later match overwrites an earlier one, so the newest mask wins.
                if (e.startsWith("deviceEnvInfo {value=")) mask = e.substring(21, e.length() - 1);
            }
        }
        return mask;
    }

    private static String lastQuery(String path) {
        String query = null;
        // The server thread appends to requests, so the list is read under its lock.
        synchronized (AppRun.server().requests) {
            for (StandInServer.Request r : AppRun.server().requests) {
                if (r.path.equals(path)) query = r.query;
            }
        }
        return query;
    }
}
