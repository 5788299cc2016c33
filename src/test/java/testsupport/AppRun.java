package testsupport;

import static org.robolectric.Shadows.shadowOf;

import adnetwork.StandInNetwork;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.obvavo.ads.component.ObvavoSplashActivity;
import com.obvavo.cocosplayer.component.GameV2Activity;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.StandInServer;

/** Starts the app as its host does: the server stand-in, the launcher, then the game activity. */
public final class AppRun {
    private static StandInServer server;

    private AppRun() { }

    /** The server stand-in of this JVM, started on a free port on first use. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Runs what is due on the main thread, then moves its clock on by ms and runs what fell due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        if (ms > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
    }

    /** Waits (real time, running the main thread meanwhile) until cond holds; false on timeout. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    /** Starts the launcher; returns its controller (the SDK start and the config fetch are under way). */
    public static ActivityController<ObvavoSplashActivity> startLauncher() {
        server();
        StandInNetwork.loadMillis = 50L;
        return Robolectric.buildActivity(ObvavoSplashActivity.class).setup();
    }

    /** Starts the app from its launcher and returns the game activity it opens, resumed. */
    public static ActivityController<GameV2Activity> launch() {
        ActivityController<ObvavoSplashActivity> launcher = startLauncher();
        Activity splash = launcher.get();
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000)) {
            throw new AssertionError("the launcher opened no activity");
        }
        ActivityController<GameV2Activity> game = Robolectric.buildActivity(GameV2Activity.class, next[0]).setup();
        idle(0);
        if (splash.isFinishing()) {
            launcher.pause().stop().destroy();
        }
        return game;
    }

    /**
     * Serves the control config file with keyValues (key, value, key, value, ...) put over its
     * values and the ad space config file without the channels whose adType matches dropTypes
     * (a regex; null drops none) and with the channels addChannels (JSON objects) added; then the
     * app fetches its config again (AdConfigManager.refresh) and this waits until it is in; before
     * the first launch (no SDK start yet) the launch's own fetch takes them.
     */
    public static void config(String[] keyValues, String dropTypes, String... addChannels) {
        try {
            java.nio.file.Path dir = java.nio.file.Paths.get("stubs/server");
            org.json.JSONObject control = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(dir.resolve("ad_control_config.json")), "UTF-8"));
            org.json.JSONArray values = control.getJSONObject("data").getJSONArray("mireVel");
            for (int k = 0; k < keyValues.length; k += 2) {
                for (int i = values.length() - 1; i >= 0; i--) {
                    if (values.getJSONObject(i).getString("code").equals(keyValues[k])) values.remove(i);
                }
                values.put(new org.json.JSONObject().put("code", keyValues[k]).put("value", keyValues[k + 1]));
            }
            server().answer("/motion/v1/app_pkg/get_ad_control_config", control.toString());
            org.json.JSONObject space = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(dir.resolve("ad_space_config.json")), "UTF-8"));
            org.json.JSONArray channels = space.getJSONArray("data");
            for (int i = channels.length() - 1; i >= 0; i--) {
                if (dropTypes != null && channels.getJSONObject(i).getString("adType").matches(dropTypes)) channels.remove(i);
            }
            for (String c : addChannels) channels.put(new org.json.JSONObject(c));
            server().answer("/motion/v1/app_pkg/get_ad_space_config_v12", space.toString());
        } catch (IOException | org.json.JSONException e) {
            throw new AssertionError(e);
        }
        if (app.cache.task.KeyValueStore.lookup("obvavoConf") == null) {
            return;
        }
        kotlinx.coroutines.Job fetch = com.obvavo.ads.manager.AdConfigManager.getInstance().refresh();
        if (!waitFor(fetch::isCompleted, 30000)) {
            throw new AssertionError("the config fetch did not end");
        }
    }

    /** Like waitFor, but the main looper's clock moves on with real time, so delayed posts fall due. */
    public static boolean waitLive(BooleanSupplier cond, long timeoutMs) {
        long start = System.currentTimeMillis();
        long last = start;
        while (System.currentTimeMillis() - start < timeoutMs) {
            long now = System.currentTimeMillis();
            idle(now - last);
            last = now;
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    /** The ad network's events so far that start with prefix (e.g. "show:sp-hot"). */
    public static long events(String prefix) {
        return StandInNetwork.events.stream().filter(e -> e.startsWith(prefix)).count();
    }

    /** Waits up to 5 s until the reporter has posted state (load, show, close, ...) of an ad whose id starts with adId. */
    public static boolean reported(String state, String adId) {
        String part = "reportAdState=" + state + ",adId=" + adId;
        return waitFor(() -> server().posted("/ad/v1/space_inner_upload").stream()
                .anyMatch(b -> b.replace("\\u003d", "=").contains(part)), 5000);
    }

    /** Closes, as the user would, the shown ads whose placement starts with prefix; returns how many. */
    public static int close(String prefix) {
        int n = 0;
        for (StandInNetwork.Shown ad : StandInNetwork.showing()) {
            if (ad.getPlacementId().startsWith(prefix)) {
                ad.close();
                n++;
            }
        }
        return n;
    }
}
