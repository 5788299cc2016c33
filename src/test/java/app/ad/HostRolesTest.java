/*
 * Checks two things. A touch on the launched game is relayed to AdSdk's collector, a press cancels
 * GameAdController's pending delay job, and a release adds the float view and schedules a new job.
 * AdInitializer's behaviour also changes with the mode number it is built with, covering the notch
 * flags, ProfileInstaller logging, the collection type construct returns and the shared click
 * counter.
 */
package app.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import app.motion.AdSdk;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.floatView.FloatContainer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TreeMap;
import kotlinx.coroutines.Job;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import testsupport.AppRun;

/** The game host's touch relay (AdActionReceiver kind 0) and AdInitializer's roles by mode. */
@RunWith(RobolectricTestRunner.class)
public class HostRolesTest {

    @Test
    public void touchReachesCollectorAndCancelsIdleAd() throws Exception {
        // The stub control config is served with its "0+0+0+0" value replaced, and this test needs
        // that value to get a delay job to wait for.
        String control = new String(Files.readAllBytes(new File("stubs/server/ad_control_config.json").toPath()));
        AppRun.server().answer("/motion/v1/app_pkg/get_ad_control_config", control.replace("0+0+0+0", "60000+1000+1+0"));
        GameV2Activity game = AppRun.launch().get();
        GameAdController controller = GameAdController.getInstance();
        // The job is made some time after launch, so the test waits for it for up to 5 s instead
        // of reading it straight away.
        assertTrue(AppRun.waitFor(() -> controller.getDelayJob() != null, 5000));
        Job idleAd = controller.getDelayJob();
        // Counting before the touch lets the assert below check for exactly one new event,
        // whatever start-up added.
        int touches = AdSdk.collectorRef.get().events.size();

        // The job is held in a local variable because the controller clears its own reference on
        // the press, and its cancelled state must still be checked.
        game.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        AppRun.idle(0);
        assertEquals(touches + 1, AdSdk.collectorRef.get().events.size());
        assertTrue(idleAd.isCancelled());
        assertNull(controller.getDelayJob());

        // The release comes 10 ms after the press and must leave the float view added and a fresh
        // delay job in place.
        game.dispatchTouchEvent(MotionEvent.obtain(0L, 10L, MotionEvent.ACTION_UP, 5f, 5f, 0));
        AppRun.idle(0);
        assertTrue(FloatContainer.getInstance(game).isAdded);
        assertNotNull(controller.getDelayJob());
    }

    @Test
    public void initializerModes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 9 applies the short-edges cutout mode and sets the decor view's system UI flags to
        // the value checked below.
        new AdInitializer(9).applyNotchSupport(activity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals(1280, activity.getWindow().getDecorView().getSystemUiVisibility());

        // These three calls produce only two ProfileInstaller log lines, and the second one is
        // logged at error level.
        new AdInitializer(3).onResultReceived(1, null);
        new AdInitializer(0).onResultReceived(2, null);
        new AdInitializer(0).onResultReceived(6, new java.io.IOException("no profile"));
        assertEquals("[RESULT_ALREADY_INSTALLED, RESULT_BASELINE_PROFILE_NOT_FOUND]",
                ShadowLog.getLogsForTag("ProfileInstaller").stream().map(l -> l.msg).toList().toString());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("ProfileInstaller").get(1).type);

        // The collection type follows the mode: 23 gives a TreeMap and 0 gives an ArrayList.
        assertTrue(new AdInitializer(23).construct() instanceof TreeMap);
        assertTrue(new AdInitializer(0).construct() instanceof ArrayList);
        // The click counter belongs to a shared instance, so the test compares before and after
        // instead of checking a fixed value.
        int clicks = callback.AdResultCallback.instance.clicks.get();
        new AdInitializer(0).onClick();
        assertEquals(clicks + 1, callback.AdResultCallback.instance.clicks.get());
    }
}
