// Stand-in for the outside ad network's banner load listener.
package ad.sdk;

import app.ad.AdError;

/** What the network answers to a banner load. */
public interface BannerLoadCallback {

    void onLoadFailed(AdError error);

    void onBannerLoaded(AdContext ad);
}
