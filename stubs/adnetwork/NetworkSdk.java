// Stand-in for the ad network SDK's start call (the SDK is not available here): it answers after
// StandInNetwork.loadMillis, successfully unless the app key is empty.
package adnetwork;

import android.app.Application;

public final class NetworkSdk {
    /** The start result. */
    public interface InitListener {
        void onInit(boolean success);
    }

    private NetworkSdk() { }

    public static void init(Application application, String appKey, String appId, final InitListener listener) {
        final boolean ok = appKey != null && !appKey.isEmpty();
        StandInNetwork.record((ok ? "init:" : "initFailed:") + appKey);
        StandInNetwork.answerLoad(() -> listener.onInit(ok));
    }
}
