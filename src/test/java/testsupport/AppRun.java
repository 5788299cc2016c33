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
}
