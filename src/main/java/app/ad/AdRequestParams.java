package app.ad;

import app.ads.display.RewardVideoAd;

/**
 * A reward video of one placement; adApi is set right after construction (see
 * RewardVideoAdCoroutine).
 */
public final class AdRequestParams {

    public RewardVideoAd adApi;
}
