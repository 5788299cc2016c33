package plugin.manager;

import static org.junit.Assert.*;

import android.app.Application;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.check.b_2;
import com.vivo.adloadsdk.manager.check.c_2;
import com.vivo.adloadsdk.manager.entity.f_2;
import com.vivo.mobilead.bridge.StandInPlugin;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import runtime.AppContextHolder;
import testsupport.AppRun;

/** The ad network plug-in: update check, download and their reports, as the plug-in host runs them. */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the host hears: the update answer and the download events, in order. */
    static final class Host implements c_2, b_2 {
        final List<String> events = new ArrayList<>();
        /**
         * Written on a callback thread and polled from the test thread, hence volatile.
         */
        volatile f_2 remote;

        @Override public synchronized void onFailure(String message, int code) { events.add("failure " + code); }
        @Override public synchronized void a(f_2 answer) { remote = answer; events.add("done " + answer.a); }
        @Override public synchronized void onDownloadStart(long at, long size) { events.add("start " + size); }
        @Override public synchronized void onError(int code, String message) { events.add("error " + message); }
        @Override public void onPaused() { }
        @Override public synchronized void onProgressUpdate(int progress) { events.add("progress " + progress); }
        synchronized boolean has(String event) { return events.contains(event); }
    }

    /**
     * Both pairs must be found in the same report map for a match.
     */
    private static boolean reported(String key, String value, String key2, String value2) {
        synchronized (StandInPlugin.reports) {
            for (HashMap<String, String> r : StandInPlugin.reports) {
                if (value.equals(r.get(key)) && value2.equals(r.get(key2))) return true;
            }
        }
        return false;
    }

    @Test
    public void pluginUpdatedAtStart() throws Exception {
        File dir = new File(app.getFilesDir(), "adplugin");
        dir.mkdirs();
        // The stored plugin.json says version 1, so the server's version 2 counts as an update.
        Files.write(new File(dir, "plugin.json").toPath(), "{\"sv\":1,\"svN\":\"1.0.0\",\"strategyId\":\"old\"}".getBytes());
        AppRun.startLauncher();
        LightApp host = LightApp.getInstance();
        assertTrue(AppRun.waitFor(() -> host.getReadyPlugin() != null && host.getReadyPlugin().a == 2, 15000));

        // The update check leaves lastUpdateTime at this fixed value, the same one the last test
        // expects.
        assertEquals(1700000000000L, host.getDownloader().lastUpdateTime);
        File plugin = new File(dir, "plugin_2.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/adplugin.bin").toPath()), Files.readAllBytes(plugin.toPath()));
        // Three reports are expected: the check for version 1 with code 244, the download of
        // version 2 with status 1, and, later, the load of version 2 with status 1.
        assertTrue(reported("pluginSv", "1", "code", "244"));
        assertTrue(reported("dlPluginSv", "2", "pluginDlStatus", "1"));
        assertTrue(AppRun.waitFor(() -> reported("pluginSv", "2", "pluginLoadStatus", "1"), 5000));
    }

    @Test
    public void downloadTellsProgressAndFailure() throws Exception {
        AppRun.server();
        // Without the launcher, the application is set both in the holder and in the downloader
        // itself.
        AppContextHolder.instance.application = app;
        PluginDownloader downloader = new PluginDownloader();
        downloader.application = app;
        Host host = new Host();
        downloader.a(1, host);
        assertTrue(AppRun.waitFor(() -> host.remote != null, 10000));

        f_2 remote = host.remote;
        // j is the file the download writes to.
        remote.j = new File(app.getCacheDir(), "p.apk").getPath();
        File file = downloader.a(app, remote, host);
        // The first event is already "done 2" from the check, so an index above 0 means the
        // download's own "done 2" has arrived.
        assertTrue(AppRun.waitFor(() -> host.events.lastIndexOf("done 2") > 0, 10000));
        assertEquals("start 672", host.events.get(1));
        // The last event is the download's "done", so the one before it must be the 100% progress.
        assertEquals("progress 100", host.events.get(host.events.size() - 2));
        assertEquals(672, file.length());

        remote.l = "https://api.example/plugin/v1/download/missing.bin";
        remote.j = new File(app.getCacheDir(), "q.apk").getPath();
        downloader.a(app, remote, host);
        // The events and reports lists grow on other threads: each look holds their lock.
        assertTrue(AppRun.waitFor(() -> { synchronized (host) { return host.events.stream().anyMatch(e -> e.contains("HTTP 404")); } }, 10000));
        assertTrue(AppRun.waitFor(() -> { synchronized (StandInPlugin.reports) { return StandInPlugin.reports.stream().anyMatch(r -> "0".equals(r.get("pluginDlStatus"))
                && r.get("reason").contains("HTTP 404")); } }, 5000));
    }

    @Test
    public void oneUpdateCheckAtATime() throws Exception {
        String server = "http://127.0.0.1:" + AppRun.server().port();
        PluginDownloader downloader = new PluginDownloader();
        Host unloaded = new Host();
        downloader.a(1, unloaded);
        // Without an application, the check fails at once with code -1, before returning.
        assertEquals("[failure -1]", unloaded.events.toString());

        downloader.application = app;
        Host first = new Host();
        Host second = new Host();
        // The first check waits on a server that answers when the test says so; the second sends nothing.
        try (ServerSocket stalled = new ServerSocket(0)) {
            System.setProperty("obvavo.server", "http://127.0.0.1:" + stalled.getLocalPort());
            downloader.a(1, first);
            downloader.a(1, second);
            try (Socket check = stalled.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(check.getInputStream()));
                // Reads the request's header lines up to the blank line before answering.
                while (!request.readLine().isEmpty()) { }
                // A 500 answer makes the first check fail with code -2.
                check.getOutputStream().write("HTTP/1.1 500 Stalled\r\nContent-Length: 0\r\n\r\n".getBytes());
            }
            assertTrue(AppRun.waitFor(() -> first.has("failure -2"), 10000));
            stalled.setSoTimeout(300);
            // No second connection arrives within 300 ms, so the second check sent nothing.
            assertThrows(SocketTimeoutException.class, stalled::accept);
        } finally {
            System.setProperty("obvavo.server", server);
        }
        assertTrue(second.events.isEmpty());

        Host third = new Host();
        // Once the first check has ended, a new one goes through again.
        downloader.a(1, third);
        assertTrue(AppRun.waitFor(() -> third.has("done 2"), 10000));
        assertEquals(1700000000000L, downloader.lastUpdateTime);
    }
}
