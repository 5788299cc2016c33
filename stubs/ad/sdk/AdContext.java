// Stand-in for the outside ad network's banner ad object.
package ad.sdk;

/** A banner: loads, then shows in its container. */
public class AdContext extends AdEventSink {

    public AdContext(String placementId) {
        super(placementId);
    }

    public void load(BannerLoadCallback callback) {
        request(filled -> {
            if (filled) {
                callback.onBannerLoaded(this);
            } else {
                callback.onLoadFailed(NO_FILL);
            }
        });
    }
}
