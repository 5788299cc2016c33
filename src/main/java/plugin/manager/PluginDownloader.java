/*
 * Runs plugin update checks and downloads through a PluginInterface that the update path loads on
 * first use and keeps. An update call sets updating, then hands a PluginUpdateCallback to
 * queryNetWorkUpdate; that callback clears updating when the check ends, and each early failure
 * here clears it too, so one check runs at a time. Downloads reuse the loaded interface and wrap
 * the listener in a PluginDownloadCallback.
 */
package plugin.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.adloadsdk.manager.base.a_2;
import com.vivo.adloadsdk.manager.check.b_2;
import com.vivo.adloadsdk.manager.check.c_2;
import com.vivo.adloadsdk.manager.entity.f_2;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.util.VADLog;

import java.io.File;

/** Checks for and downloads plugin updates via the vivo PluginInterface. */
public final class PluginDownloader implements a_2 {

    public Application application;
    /**
     * Written by PluginUpdateCallback from the result of a successful check.
     */
    public volatile long lastUpdateTime;
    public PluginInterface pluginInterface;
    /**
     * True from the start of a check until PluginUpdateCallback or a failure path here clears it.
     */
    public volatile boolean updating;

    @Override
    public final void a(f_2 remote) {
    }

    @Override
    public final synchronized void a(int updateType, c_2 callback) {
        try {
            // A call made while a check is in flight returns at once, and its callback is never
            // invoked.
            if (updating) {
                return;
            }
            updating = true;
            if (pluginInterface == null) {
                Object obj = PluginLoader.loadPluginInterface(application);
                if (!(obj instanceof PluginInterface)) {
                    VADLog.e("Vivo_PluginDownload",
                            "PluginInterface implementation is not an instance of PluginInterface");
                    updating = false;
                    if (callback != null) {
                        callback.onFailure("PluginInterface not found", -1);
                    }
                    return;
                }
                pluginInterface = (PluginInterface) obj;
                // Load reports parked before the plug-in was loaded go out now.
                PluginReporter.sendParked(pluginInterface);
            }
            pluginInterface.queryNetWorkUpdate(updateType, 1, new PluginUpdateCallback(this, callback));
        } catch (Exception e) {
            // Exceptions are logged and reported to the callback as -1.
            updating = false;
            VADLog.print("VivoAdManager", e);
            if (callback != null) {
                callback.onFailure(e.getMessage(), -1);
            }
        }
    }

    @Override
    public final File a(Context context, f_2 remote, b_2 downloaderListener) {
        // Reads the field once; if no update check has loaded the interface yet, no download
        // starts and null is returned.
        PluginInterface plugin = pluginInterface;
        return plugin != null
                ? plugin.downloadPlugin(
                context, remote.l, remote.j, remote.d,
                new PluginDownloadCallback(remote, downloaderListener))
                : null;
    }
}
