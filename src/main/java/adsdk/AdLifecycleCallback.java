package adsdk;

import ad.sdk.AdResponse;
import app.ad.AdError;

/** The load side of a reward video's listener. */
public interface AdLifecycleCallback {

    void onAdReceived(AdResponse response);

    /** The load failed. */
    void onAdFailed(AdError error);

    /** The video failed while it played. */
    void onAdLoaded(AdError error);
}
