// Stand-in for the outside ad network's reward video ad object.
package ad.sdk;

/**
 * A reward video: covers the bound activity; when it closes after playing for the display time
 * the listener first gets onReward.
 */
public class AdResponse extends AdEventSink {

    public AdResponse(String placementId) {
        super(placementId);
    }

    @Override
    protected boolean fullScreen() {
        return true;
    }

    public void load(RewardVideoLoadCallback callback) {
        request(filled -> {
            if (filled) {
                callback.onRewardedLoaded(this);
            } else {
                callback.onLoadFailed(NO_FILL);
            }
        });
    }
}
