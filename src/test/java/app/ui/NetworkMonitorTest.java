/*
 * Tests the network watchdog inside a running game activity. One helper serves a control config
 * with checkNetState set, builds the game and idles past its 3 s preload delay. Another swaps
 * Robolectric's active network between the first one seen and null, and a third returns
 * CheckRunnable's dialog only while it shows. The tests use them to check that the prompt appears
 * while offline, survives its own buttons and closes once the network is back, and that the switch
 * stops and restarts the monitor.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.obvavo.cocosplayer.component.GameV2Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import tasks.CheckRunnable;
import testsupport.AppRun;

/** The network watchdog: switched by checkNetState when the game starts, a prompt while offline. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    /** A game activity of the started app, once its preload delay (3 s) has run the network check switch. */
    static GameV2Activity game(String checkNetState) {
        // AppRun.config refetches the config only once the app's key-value store exists, so the
        // app must have been launched at least once.
        if (GameV2Activity.getCurrent() == null) AppRun.launch();
        AppRun.config(new String[] {"checkNetState", checkNetState}, null);
        GameV2Activity game = Robolectric.buildActivity(GameV2Activity.class).setup().get();
        // 3100 ms of main-looper time covers the 3 s preload delay with a 100 ms margin.
        AppRun.idle(3100);
        return game;
    }

    static NetworkInfo online;

    static void network(Context context, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network is captured on the first call only, so switching back on restores that
        // same object after any number of offline switches.
        if (online == null) online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }

    static AlertDialog prompt() {
        AlertDialog d = CheckRunnable.prompt;
        // A dismissed dialog stays referenced in CheckRunnable.prompt, so only one that is still
        // showing counts.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void offlineShowsThePromptUntilTheNetworkIsBack() {
        GameV2Activity game = game("1");
        network(game, false);
        // waitFor counts real time and idles the main thread meanwhile, so a check running on
        // another thread gets up to 7 s to post the dialog.
        assertTrue("prompt within a check period", AppRun.waitFor(() -> prompt() != null, 7000));
        AlertDialog dialog = prompt();

        // The positive button only shows a toast, and the negative one opens the Wi-Fi picker;
        // neither is expected to close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("网络异常，确保网络状态连接上才可以继续游戏", ShadowToast.getTextOfLatestToast());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(game).getNextStartedActivity().getAction());
        AppRun.idle(3000);
        // assertSame after 3000 ms proves that the same dialog is still showing and that no later
        // check replaced it.
        assertSame("the buttons keep it", dialog, prompt());

        network(game, true);
        // 1.1 s of main-looper time lets a check see the restored network and dismiss the dialog.
        AppRun.idle(1100);
        assertNull("the game goes on", prompt());
    }

    @Test
    public void checkNetStateStopsAndStartsTheCheck() throws Exception {
        GameV2Activity game = game("0");
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        assertFalse(monitor.started);
        network(game, false);
        // A real sleep plus idle(0) gives any background check the chance to post; with
        // checkNetState 0 nothing may show.
        Thread.sleep(1500);
        AppRun.idle(0);
        assertNull(prompt());

        game = game("1");
        assertTrue(monitor.started);
        network(game, false);
        assertTrue(AppRun.waitFor(() -> prompt() != null, 7000));
        network(game, true);
        AppRun.idle(1100);

        game("0");
        assertFalse(monitor.started);
        // Stopping drops the timer as well as clearing started, so the restart that follows must
        // build a new one.
        assertNull(monitor.timer);
        game = game("1");
        network(game, false);
        assertTrue("starts again after a stop", AppRun.waitFor(() -> prompt() != null, 7000));
        network(game, true);
        AppRun.idle(1100);
    }
}
