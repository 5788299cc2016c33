// Stand-in for the outside ad network's interstitial ad object.
package ad.sdk;

/** An interstitial: covers the bound activity when shown. */
public class AdInstance extends AdEventSink {

    public AdInstance(String placementId) {
        super(placementId);
    }

    @Override
    protected boolean fullScreen() {
        return true;
    }

    public void load(FullScreenLoadCallback callback) {
        request(filled -> {
            if (filled) {
                callback.onInterstitialLoaded(this);
            } else {
                callback.onLoadFailed(NO_FILL);
            }
        });
    }
}
