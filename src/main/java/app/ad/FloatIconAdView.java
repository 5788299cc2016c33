/*
 * Wraps a floating-icon ad API that the SDK creates for the given activity and spec; each method,
 * visibility and readiness included, is handed to that API, and this class keeps no state of its
 * own.
 */
package app.ad;

import adapi.FloatIconAdApi;
import app.cache.task.AdLoaderSpec;
import sdk.AdSdk;

import android.app.Activity;

/**
 * 浮动按钮广告
 */
public final class FloatIconAdView implements FloatIconAd {

    public final FloatIconAdApi adApi;

    public FloatIconAdView(Activity activity, AdLoaderSpec spec) {
        // Passes itself to the factory, then keeps only the API it gets back.
        adApi = AdSdk.getInstance().createFloatIconAdApi(activity, spec, this);
    }

    @Override
    public void destroy() {
        adApi.destroy();
    }

    @Override
    public boolean getMisTouch() {
        return adApi.getMisTouch();
    }

    @Override
    public void load() {
        adApi.load();
    }

    @Override
    public void show() {
        adApi.show();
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
    public boolean isShowing() {
        return adApi.isShowing();
    }

    @Override
    public boolean isReady() {
        return adApi.isReady();
    }

    @Override
    public void hide() {
        adApi.hide();
    }
}
