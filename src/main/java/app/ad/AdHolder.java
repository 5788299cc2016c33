/*
 * Wraps a network native express ad as an Ad. The constructor has AdSdk create the ad for the
 * activity and channel spec, passing this holder. Every method then forwards to that ad, so
 * readiness and loading state live in the network object.
 */
package app.ad;

import android.app.Activity;

import adapi.NativeExpressAdApi;
import app.cache.task.AdLoaderSpec;
import sdk.AdSdk;

/**
 * A native express ad of one placement.
 */
public final class AdHolder implements Ad {

    public final NativeExpressAdApi ad;

    public AdHolder(Activity activity, AdLoaderSpec spec) {
        ad = AdSdk.getInstance().createNativeExpressAdApi(activity, spec, this);
    }

    @Override
    public AdType getAdType() {
        return ad.getAdType();
    }

    @Override
    public String getPlacementId() {
        return ad.getPlacementId();
    }

    @Override
    public void load() {
        ad.load();
    }

    /** Loads again, for a new ad after the shown one. */
    public void reload() {
        ad.load();
    }

    public void show() {
        ad.show();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public boolean getMisTouch() {
        return ad.getMisTouch();
    }

    /**
     * This replaces the interface default, which is always false. ShowCachedAdLambda shows the
     * holder only while this is true.
     */
    @Override
    public boolean isReady() {
        return ad.isReady();
    }
}
