// Stand-in for the outside ad network (not the network itself): the ad objects in stubs/ ask it
// whether a load succeeds, post their callbacks through it on the main thread, and register what
// they show so that a user (or a test) can click or close it. A shown ad closes by itself after
// displayMillis, as a splash or a finished video does. Loads of a placement in failingPlacements
// fail, as do loads with an empty placement id.
package adnetwork;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInNetwork {

    /** A shown ad: the user's two actions on it. */
    public interface Shown {
        String getPlacementId();

        void click();

        void close();
    }

    /** Placements whose loads fail; a test or the start launcher fills it. */
    public static final Set<String> failingPlacements = ConcurrentHashMap.newKeySet();

    /** Time from a load request to its answer. */
    public static volatile long loadMillis = 200L;

    /** Time an ad stays shown before it closes by itself; 0 or less keeps it until closed. */
    public static volatile long displayMillis = 5000L;

    /** What the network was asked and what it answered, for example "load:p1", "show:p1". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private static final List<Shown> showing = Collections.synchronizedList(new ArrayList<>());
    private static final Handler main = new Handler(Looper.getMainLooper());

    private StandInNetwork() { }

    public static boolean loads(String placementId) {
        boolean ok = placementId != null && !placementId.isEmpty() && !failingPlacements.contains(placementId);
        record((ok ? "load:" : "loadFailed:") + placementId);
        return ok;
    }

    /** Answers a load request after loadMillis, on the main thread. */
    public static void answerLoad(Runnable answer) {
        main.postDelayed(answer, loadMillis);
    }

    public static void post(Runnable task) {
        main.post(task);
    }

    /** Registers a shown ad; it closes by itself after displayMillis unless closed before. */
    public static void shown(final Shown ad) {
        record("show:" + ad.getPlacementId());
        showing.add(ad);
        if (displayMillis > 0) {
            main.postDelayed(() -> {
                if (showing.contains(ad)) {
                    ad.close();
                }
            }, displayMillis);
        }
    }

    /** Called by an ad when it is closed or destroyed. */
    public static void gone(Shown ad) {
        if (showing.remove(ad)) {
            record("close:" + ad.getPlacementId());
        }
    }

    /** The ads on screen now, oldest first. */
    public static List<Shown> showing() {
        synchronized (showing) {
            return new ArrayList<>(showing);
        }
    }

    /** Closes the newest shown ad, as a user would; false when none is shown. */
    public static boolean closeShown() {
        List<Shown> now = showing();
        if (now.isEmpty()) {
            return false;
        }
        now.get(now.size() - 1).close();
        return true;
    }

    public static void record(String event) {
        events.add(event);
    }

    /** Forgets the failing placements, the events and the shown ads. */
    public static void reset() {
        failingPlacements.clear();
        events.clear();
        showing.clear();
        loadMillis = 200L;
        displayMillis = 5000L;
    }

    /** Registers a shown ad that stays until it is closed or destroyed (a banner, till replaced). */
    public static void shownUntilClosed(Shown ad) {
        record("show:" + ad.getPlacementId());
        showing.add(ad);
    }
}
