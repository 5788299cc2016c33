// Stand-in for the outside ad network's splash load listener.
package ad.sdk;

import app.ad.AdError;

/** What the network answers to a splash load. */
public interface BannerAdHolder {

    void onLoadFailed(AdError error);

    void onSplashLoaded(AdNetwork ad);
}
