package app.listener;

import app.ad.Ad;
import app.ad.AdError;

/**
 * What an ad tells its listener: loaded, failed, shown, clicked, closed. Every call is a no-op
 * unless overridden; a failure (onAdFailed) goes on to onAdError, and from there to onAdLoadFailed.
 */
public interface AdListener extends AdStateListener {

    default void onAdLoaded(Ad ad) { }

    /** A load or show failed. */
    default void onAdError(Ad ad, AdError error) {
        onAdLoadFailed(ad, error);
    }

    /** The failure as the load listeners take it. */
    default void onAdLoadFailed(Ad ad, AdError error) { }

    @Override
    default void onAdFailed(Ad ad, AdError error) {
        onAdError(ad, error);
    }

    default void onAdShown(Ad ad) { }

    default void onAdClicked(Ad ad) { }

    default void onAdClosed(Ad ad) { }
}
