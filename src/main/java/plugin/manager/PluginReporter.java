/*
 * Builds plugin load and download reports as string maps and hands them to the PluginInterface
 * that PluginLoader provides. Load reports are either sent at once or parked in the lazily created
 * singleton's params map under key "244"; PluginDownloader calls sendParked after it loads the
 * plug-in, which sends and empties that map. Download reports are never parked: without an
 * application or interface they are dropped, and exceptions while loading or reporting are
 * swallowed.
 */
package plugin.manager;

import android.app.Application;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.entity.f_2;
import com.vivo.mobilead.bridge.PluginInterface;

import app.placement.ConfigHelper;
import runtime.AppContextHolder;

import java.util.HashMap;

/** Singleton reporter for plugin events (download, load). */
public final class PluginReporter {

    public static volatile PluginReporter instance;
    /**
     * Parking for load reports keyed by event code; reportLoad always writes the same key, so a
     * second parked load report replaces the first.
     */
    public HashMap params;

    /**
     * Every kind, the default included, gives params a fresh HashMap; the extra map built in the
     * default case is not kept.
     */
    public PluginReporter(int kind) {
        switch (kind) {
            case 2:
                params = new HashMap<>();
                return;
            case 3:
                params = new HashMap<>();
                return;
            case 4:
                params = new HashMap<>();
                return;
            default:
                params = new HashMap<>();
                new HashMap<>();
                return;
        }
    }

    /**
     * Double-checked lazy creation; params is set before the volatile write to instance, so a
     * thread that sees the instance also sees its map.
     */
    public static PluginReporter getInstance() {
        if (instance == null) {
            synchronized (PluginReporter.class) {
                if (instance == null) {
                    PluginReporter reporter = new PluginReporter();
                    reporter.params = new HashMap<>();
                    instance = reporter;
                }
            }
        }
        return instance;
    }

    public static void reportLoad(Application app, String reason, long startedAtMs, int status,
                                  boolean immediate) {
        HashMap<String, String> map = new HashMap<>();
        f_2 remote = LightApp.getInstance().getReadyPlugin();
        map.put("pluginSv", String.valueOf(remote.a));
        map.put("pluginSvN", String.valueOf(remote.b));
        map.put("pluginApiVersion", String.valueOf(remote.c));
        // Only status -1 carries a reason.
        if (status == -1) {
            map.put("reason", reason);
        }
        // Elapsed wall time in milliseconds: a load started at 10000 and reported at 10350 gives
        // "350".
        map.put("loadTime", String.valueOf(System.currentTimeMillis() - startedAtMs));
        map.put("pluginLoadStatus", String.valueOf(status));
        map.put("strategyId", String.valueOf(remote.g));

        // Immediate reports go straight through a freshly obtained interface and are never parked,
        // even if sending fails.
        if (immediate) {
            try {
                PluginInterface pluginInterface = (PluginInterface) PluginLoader.loadPluginInterface(app);
                if (pluginInterface != null) {
                    pluginInterface.reportPlugin("244", map);
                }
            } catch (Exception ignored) {
            }
            return;
        }
        getInstance().params.put("244", map);
    }

    /**
     * Sends the load reports that reportLoad parked, through the plug-in once it is loaded, and
     * empties the parking.
     */
    public static void sendParked(PluginInterface pluginInterface) {
        HashMap parked = getInstance().params;
        // Iteration and clear happen under one lock on the map.
        synchronized (parked) {
            for (Object key : parked.keySet()) {
                pluginInterface.reportPlugin((String) key, (HashMap) parked.get(key));
            }
            // If reportPlugin throws mid-loop the clear is skipped and the entries stay parked.
            parked.clear();
        }
    }

    public static void reportDownload(
        String pluginSv,
        String pluginSvN,
        String pluginApiVersion,
        String reason,
        String strategyId,
        int status,
        boolean breakpoint) {

        HashMap map =
                ConfigHelper.hashMapOf(
                        "dlPluginSv", pluginSv,
                        "dlPluginSvN", pluginSvN);
        map.put("dlPluginApiVersion", pluginApiVersion);
        map.put("cfrom", "242");
        map.put("pluginDlStatus", String.valueOf(status));
        // Status 0 is the only one that carries a reason; onDownloadComplete passes 1 with an
        // empty reason.
        if (status == 0) {
            map.put("reason", reason);
        }
        // A null strategyId becomes the text "null" rather than a missing entry.
        map.put("strategyId", String.valueOf(strategyId));
        map.put("isBreakpointDl", breakpoint ? "1" : "0");
        try {
            // With no application in AppContextHolder the report is dropped.
            Application app = AppContextHolder.instance.application;
            if (app != null) {
                PluginInterface pluginInterface = (PluginInterface) PluginLoader.loadPluginInterface(app);
                if (pluginInterface != null) {
                    pluginInterface.reportPlugin(map);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public PluginReporter() {
    }
}
