package startup;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import app.ad.AdInitializer;
import installer.ProfileInstallCallback;

/**
 * The start-up profile check, run on its own thread: with the baseline profile in the assets
 * (dexopt/baseline.prof) it reports RESULT_ALREADY_INSTALLED (2), else
 * RESULT_BASELINE_PROFILE_NOT_FOUND (6) with the error, to AdInitializer's diagnostics of the
 * given mode.
 */
public final class DelayedStart implements Runnable {
    private final Context context;
    private final int mode;

    public DelayedStart(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        new Thread(() -> {
            ProfileInstallCallback diagnostics = new AdInitializer(mode);
            try (InputStream ignored = context.getAssets().open("dexopt/baseline.prof")) {
                diagnostics.onResultReceived(2, null);
            } catch (IOException e) {
                diagnostics.onResultReceived(6, e);
            }
        }, "profile-check").start();
    }
}
