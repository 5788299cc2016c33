/*
 * Passes each full-screen ad call on to a FullScreenAdApi that is set on the public field after
 * construction.
 */
package app.ad;

import adapi.FullScreenAdApi;

public final class FullScreenAdWrapper implements FullScreenAd {

    /**
     * The constructor leaves this null, so it must be assigned before any method is called, or
     * that call throws NullPointerException.
     */
    public FullScreenAdApi adApi;

    public FullScreenAdWrapper() { }

    @Override
    public void load() {
        adApi.load();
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
    public boolean isLoaded() {
        return adApi.isLoaded();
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
    public boolean isReady() {
        return adApi.isReady();
    }

    @Override
    public void close() {
        adApi.close();
    }

    /**
     * Not part of FullScreenAd, so callers need this concrete type to show the ad.
     */
    public void show() {
        adApi.show();
    }

}
