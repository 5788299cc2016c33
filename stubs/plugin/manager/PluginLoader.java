// Stand-in for the ad network SDK's plug-in loader: gives the loaded plug-in's PluginInterface
// implementation (the stand-in plug-in), or null without an application.
package plugin.manager;

import android.app.Application;

import com.vivo.mobilead.bridge.StandInPlugin;

public final class PluginLoader {
    private static volatile StandInPlugin plugin;

    private PluginLoader() { }

    public static Object loadPluginInterface(Application application) {
        if (application == null) return null;
        if (plugin == null) {
            synchronized (PluginLoader.class) {
                if (plugin == null) plugin = new StandInPlugin();
            }
        }
        return plugin;
    }
}
