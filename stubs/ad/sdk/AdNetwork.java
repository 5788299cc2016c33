// Stand-in for the outside ad network's splash ad object.
package ad.sdk;

/** A splash: loads, then shows in its container until closed or its time is up. */
public class AdNetwork extends AdEventSink {

    public AdNetwork(String placementId) {
        super(placementId);
    }

    public void load(BannerAdHolder callback) {
        request(filled -> {
            if (filled) {
                callback.onSplashLoaded(this);
            } else {
                callback.onLoadFailed(NO_FILL);
            }
        });
    }
}
