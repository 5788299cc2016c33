/*
 * Binds an ActivityFocusListener to one activity and to this observer, and starts a shared atomic
 * counter at zero.
 */
package ads.loader;

import android.app.Activity;

import app.cache.task.AdActivityTracker;

import java.util.concurrent.atomic.AtomicInteger;

public final class AdLifecycleObserver {
    public long lastTime;
    public final AtomicInteger counter;
    public final ActivityFocusListener listener;

    public AdLifecycleObserver(Activity activity) {
        AtomicInteger atomicInteger = new AtomicInteger(0);

        this.counter = atomicInteger;
        this.listener = new ActivityFocusListener(activity, this);
        AdActivityTracker tracker = AdActivityTracker.getInstance();
        // Registration happens inside the constructor, so every observer built adds one more
        // listener to the tracker's list.
        tracker.listeners.add(this.listener);
    }
}
