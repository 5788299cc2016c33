/*
 * Holds an owner, an error and a kind, and when applied to an AdEventListener it reports that
 * error for the owner's ad. Both branches do the same thing: they rebuild the AdError's code and
 * message into the loader's error type and pass it to onAdError.
 */
package app.ads.display;

import ads.loader.AdEventListener;

import com.obvavo.vivoAdapter.ad.VivoAdLoader;

import app.ad.AdError;

import callback.Consumer;

public final class LoadErrorCallback implements Consumer {
    public final int kind;
    public final RewardVideoAd owner;
    public final AdError errorInfo;

    public LoadErrorCallback(RewardVideoAd param1RewardVideoAd, AdError param1AdError, int paramInt) {
        this.kind = paramInt;
        this.owner = param1RewardVideoAd;
        this.errorInfo = param1AdError;
    }

    @Override
    public final void apply(Object paramObject) {
        AdEventListener listener = (AdEventListener)paramObject;
        // Kind 0 comes from onAdFailed and kind 1 from onAdLoaded. Any value other than 0 also
        // takes the default branch.
        switch (this.kind) {
            case 0: {
                RewardVideoAd rewardVideoAd2 = this.owner;
                AdError adError = this.errorInfo;
                listener.onAdError(rewardVideoAd2.ad, VivoAdLoader.buildVivoAdError(adError.getCode(), adError.getMessage()));
                return;
            }
            default: {
                RewardVideoAd rewardVideoAd1 = this.owner;
                AdError adError1 = this.errorInfo;
                listener.onAdError(rewardVideoAd1.ad, VivoAdLoader.buildVivoAdError(adError1.getCode(), adError1.getMessage()));
                return;
            }
        }
    }
}
