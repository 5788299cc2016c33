// Stand-in for the outside ad network's interstitial load listener.
package ad.sdk;

import app.ad.AdError;

/** What the network answers to a interstitial load. */
public interface FullScreenLoadCallback {

    void onLoadFailed(AdError error);

    void onInterstitialLoaded(AdInstance ad);
}
