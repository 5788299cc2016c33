// Stand-in for the outside ad network's reward video load listener.
package ad.sdk;

import app.ad.AdError;

/** What the network answers to a reward video load. */
public interface RewardVideoLoadCallback {

    void onLoadFailed(AdError error);

    void onRewardedLoaded(AdResponse ad);
}
