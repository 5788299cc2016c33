// Stand-in for the ad network SDK's hold on its touch collector.
package app.motion;

import java.util.concurrent.atomic.AtomicReference;

public final class AdSdk {
    /** The network's touch collector. */
    public static final AtomicReference<MotionCollector> collectorRef = new AtomicReference<>(new MotionCollector());

    private AdSdk() { }
}
