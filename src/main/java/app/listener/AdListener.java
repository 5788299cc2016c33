package app.listener;

import app.ad.Ad;
import app.ad.AdError;

/**
 * What an ad tells its listener: loaded, failed, shown, clicked, closed. Every call is a no-op
 * unless overridden.
 */
public interface AdListener {

    default void onAdLoaded(Ad ad) { }

    /** A load or show failed. */
    default void onAdError(Ad ad, AdError error) { }

    default void onAdShown(Ad ad) { }

    default void onAdClicked(Ad ad) { }

    default void onAdClosed(Ad ad) { }
}
