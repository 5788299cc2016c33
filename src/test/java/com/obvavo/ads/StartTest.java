/*
 * Runs the app as a new user from the launcher to the game page and checks what the start writes.
 * It expects one ad-network init, a UUID user id, the package install time and the entry time in
 * the obvavoConf store, the WebBridge interface and the page URL. It then exits through the bridge
 * and relaunches. The stored values must survive the relaunch while the init runs a second time.
 */
package com.obvavo.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.StandInNetwork;
import app.ad.GameAdController;
import app.cache.task.KeyValueStore;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.cocosplayer.component.GameV2Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static long initCount() {
        return StandInNetwork.events.stream().filter(e -> e.startsWith("init:")).count();
    }

    /** A new user's start, then a second start from the launcher after leaving the game. */
    @Test
    public void startsFromTheLauncherToTheGamePage() {
        assertSame(RuntimeEnvironment.getApplication(), ObvavoAdApplication.getApplication());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Robolectric leaves firstInstallTime at 0, so a fixed 1234 lets the test see it copied
        // into f_i_t_k.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).firstInstallTime = 1234L;

        long before = System.currentTimeMillis();
        ActivityController<GameV2Activity> first = AppRun.launch();
        GameV2Activity game = first.get();
        assertEquals(1, initCount());
        KeyValueStore store = KeyValueStore.lookup("obvavoConf");
        String user = store.getString("user_uuid");
        // Thirty-six characters of lowercase hex and hyphens is the length of a UUID in its
        // 8-4-4-4-12 form.
        assertTrue(user, user.matches("[0-9a-f-]{36}"));
        assertEquals(1234L, store.getLong("f_i_t_k", -1L));
        long entered = store.getLong("f_e_t_k", -1L);
        assertTrue(entered >= before);

        ShadowWebView web = shadowOf(game.webView);
        assertSame(game.bridge, web.getJavascriptInterface("WebBridge"));
        assertEquals("file:///android_asset/game/index.html", web.getLastLoadedUrl());
        game.bridge.showToast("hi");
        // showToast reaches the main thread through a post, so it is idled before the latest toast
        // is read.
        AppRun.idle(0);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // The user leaves the game and starts it again: the install-time block does not run again.
        store.putInt(3, "n_o_a_c_e_t");
        game.bridge.doExit();
        AppRun.idle(0);
        assertTrue(game.isFinishing());
        // The first game controller is taken down by hand so that the relaunch starts with no
        // earlier game activity alive.
        first.pause().stop().destroy();
        AppRun.launch();
        assertEquals(2, initCount());
        assertEquals(1234L, store.getLong("f_i_t_k", -1L));
        // Reading 3 back shows that the second start left n_o_a_c_e_t alone, just as it left
        // f_i_t_k alone.
        assertEquals(3, store.getInt(-1, "n_o_a_c_e_t"));
        // The second start may rewrite the entry time, but never to anything earlier than the
        // first one.
        assertTrue(store.getLong("f_e_t_k", -1L) >= entered);
        // A new process reads the kept user.
        assertEquals(user, new GameAdController().getUserUuid());
    }
}
