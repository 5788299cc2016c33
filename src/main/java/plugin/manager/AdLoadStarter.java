package plugin.manager;

import ad.event.AdError;
import ad.sdk.AdContext;
import ad.sdk.AdInstance;
import ad.sdk.AdNetwork;
import ad.sdk.AdResponse;
import adsdk.AdParams;

/** Starts the network's loads. */
public final class AdLoadStarter {

    private AdLoadStarter() {
    }

    /**
     * Loads an ad of the placement in params; the listener's kind says which format (7 splash, 8
     * banner, 9 interstitial, 10 reward) and gets the answer.
     */
    public static void runLoad(AdParams params, AdError listener) {
        String placementId = params.getPlacementId();
        switch (listener.kind) {
            case 7:
                new AdNetwork(placementId).load(listener);
                break;
            case 8:
                new AdContext(placementId).load(listener);
                break;
            case 9:
                new AdInstance(placementId).load(listener);
                break;
            default:
                new AdResponse(placementId).load(listener);
                break;
        }
    }
}
