// Stand-in for the ad network's plug-in host. init(app) takes the app's downloader
// (plugin.manager.PluginDownloader, given the application), loads the plug-in kept on the device
// (its load report is parked until the plug-in interface is loaded), then checks for an update and
// downloads a newer version, which becomes the ready plug-in (its load report is sent at once).
package com.vivo.adloadsdk;

import android.app.Application;

import com.vivo.adloadsdk.manager.check.b_2;
import com.vivo.adloadsdk.manager.check.c_2;
import com.vivo.adloadsdk.manager.entity.f_2;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import plugin.manager.PluginDownloader;
import plugin.manager.PluginReporter;
import runtime.AppContextHolder;

public final class LightApp {
    private static final String TAG = "LightApp";
    private static final LightApp instance = new LightApp();

    private volatile f_2 readyPlugin;
    private volatile PluginDownloader downloader;
    private Application application;

    private LightApp() { }

    public static LightApp getInstance() {
        return instance;
    }

    /** The plug-in in use, or null before one is loaded or downloaded. */
    public f_2 getReadyPlugin() {
        return readyPlugin;
    }

    public PluginDownloader getDownloader() {
        return downloader;
    }

    /** Starts the host once. */
    public synchronized void init(Application app) {
        if (downloader != null) return;
        application = app;
        AppContextHolder.instance.application = app;
        PluginDownloader d = new PluginDownloader();
        d.application = app;
        downloader = d;
        File stored = storedEntity();
        if (stored.exists()) {
            long start = System.currentTimeMillis();
            try {
                f_2 kept = new f_2();
                kept.f(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
                readyPlugin = kept;
                d.a(kept);
                PluginReporter.reportLoad(app, "", start, 1, false);
            } catch (Exception e) {
                VADLog.print(TAG, e);
            }
        }
        checkUpdate(1);
    }

    /** Asks the downloader for an update; a newer version is downloaded and made ready. */
    public void checkUpdate(int updateType) {
        PluginDownloader d = downloader;
        d.a(updateType, new c_2() {
            @Override
            public void onFailure(String message, int code) {
                VADLog.e(TAG, "update check failed: " + message + " (" + code + ")");
            }

            @Override
            public void a(f_2 remote) {
                f_2 ready = readyPlugin;
                if (ready != null && remote.a <= ready.a) return;
                remote.j = new File(pluginDir(), "plugin_" + remote.a + ".apk").getPath();
                long start = System.currentTimeMillis();
                d.a(application, remote, new b_2() {
                    @Override
                    public void a(f_2 done) {
                        readyPlugin = done;
                        d.a(done);
                        try (FileOutputStream out = new FileOutputStream(storedEntity())) {
                            out.write(done.toJson().getBytes(StandardCharsets.UTF_8));
                        } catch (Exception e) {
                            VADLog.print(TAG, e);
                        }
                        PluginReporter.reportLoad(application, "", start, 1, true);
                    }

                    @Override
                    public void onDownloadStart(long startedAtMs, long payloadSize) {
                        VADLog.d(TAG, "download start, " + payloadSize + " bytes");
                    }

                    @Override
                    public void onError(int code, String message) {
                        VADLog.e(TAG, "download failed: " + message + " (" + code + ")");
                    }

                    @Override
                    public void onPaused() {
                        VADLog.d(TAG, "download paused");
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                        VADLog.d(TAG, "download " + progress + "%");
                    }
                });
            }
        });
    }

    private File pluginDir() {
        File dir = new File(application.getFilesDir(), "adplugin");
        dir.mkdirs();
        return dir;
    }

    private File storedEntity() {
        return new File(pluginDir(), "plugin.json");
    }
}
