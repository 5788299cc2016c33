package app.listener;

import app.ad.Ad;
import app.ad.AdError;

/**
 * The failure side of an ad listener, as the native ad views report it. AdListener implements it
 * by passing the failure on to onAdError.
 */
public interface AdStateListener {

    void onAdFailed(Ad ad, AdError error);
}
