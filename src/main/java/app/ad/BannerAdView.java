/*
 * A FrameLayout that serves as a banner ad: its constructor has the SDK create a banner API for
 * the activity and spec, and every Ad method passes straight through to that API.
 */
package app.ad;

import adapi.BannerAdApi;
import app.cache.task.AdLoaderSpec;
import sdk.AdSdk;

import android.app.Activity;
import android.widget.FrameLayout;

public final class BannerAdView extends FrameLayout implements Ad {

    public final BannerAdApi adApi;

    public BannerAdView(Activity activity, AdLoaderSpec spec) {
        super(activity);
        // Created once per view and passed this view; every later call goes through this one API
        // object.
        adApi = AdSdk.getInstance().createBannerAdApi(activity, spec, this);
    }

    @Override
    public AdType getAdType() {
        return adApi.getAdType();
    }

    @Override
    public String getPlacementId() {
        return adApi.getPlacementId();
    }

    @Override
    public final void destroy() {
        adApi.destroy();
    }

    @Override
    public final void load() {
        adApi.load();
    }

    /**
     * Always reports false and never asks the API, unlike FloatIconAdView.
     */
    @Override
    public boolean getMisTouch() {
        return false;
    }
}
