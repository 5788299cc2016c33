package callback;

import java.util.concurrent.atomic.AtomicInteger;

/** Relays ad clicks: counts them and tells the listener, if one is set. */
public final class AdResultCallback {
    public static final AdResultCallback instance = new AdResultCallback();

    public final AtomicInteger clicks = new AtomicInteger();
    public volatile Runnable listener;

    public void notifyClick() {
        clicks.incrementAndGet();
        Runnable current = listener;
        if (current != null) {
            current.run();
        }
    }
}
