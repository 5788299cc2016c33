package app.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Starts a service the way the running Android version allows from the background. */
public final class ServiceStarter {
    private ServiceStarter() {
    }

    /** API 26 and up: as a foreground service; below: plainly. */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
