package com.obvavo.ads;

import static org.robolectric.Shadows.shadowOf;

import adnetwork.StandInNetwork;
import app.cache.task.KeyValueStore;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.cocosplayer.component.GameV2Activity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import server.StandInServer;
import testsupport.AppRun;

/**
 * The README start command (mvn -B -q test -Pstart): does the Android host's part under
 * Robolectric (the server stand-in, the launcher, the game activity) and prints what the app did.
 * The key-value store is kept in target/start-data, so a second start finds the first one's user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void start() {
        File data = new File("target/start-data/mmkv");
        boolean again = new File(data, "obvavoConf").exists();
        System.setProperty("mmkv.root", data.getAbsolutePath());
        StandInServer server = AppRun.server();
        say("server stand-in on http://127.0.0.1:" + server.port());
        say("application created: " + ObvavoAdApplication.getApplication().getClass().getName());
        // The installer's part: the package's first install time (Robolectric leaves it 0).
        ObvavoAdApplication app = ObvavoAdApplication.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();

        GameV2Activity game = AppRun.launch().get();
        say("activities: launcher " + com.obvavo.ads.component.ObvavoSplashActivity.class.getSimpleName()
                + " -> " + game.getClass().getSimpleName() + " (resumed)");

        KeyValueStore store = KeyValueStore.lookup("obvavoConf");
        say("obvavoConf user_uuid=" + store.getString("user_uuid") + (again ? " (kept from the last start)" : " (new)")
                + ", f_i_t_k=" + store.getLong("f_i_t_k", -1L) + ", f_e_t_k=" + store.getLong("f_e_t_k", -1L));

        ShadowWebView web = shadowOf(game.webView);
        say("game page " + web.getLastLoadedUrl() + ", JavaScript interface \"" + GameV2Activity.JS_NAME + "\": "
                + web.getJavascriptInterface(GameV2Activity.JS_NAME).getClass().getName());

        AppRun.waitFor(() -> false, 1500);
        for (StandInServer.Request r : server.requests) {
            say("server got " + r.method + " " + r.path);
        }
        for (String e : StandInNetwork.events) {
            say("ad network: " + e);
        }

        game.bridge.showToast("hi");
        AppRun.idle(0);
        say("WebBridge.showToast(\"hi\") -> toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }
}
