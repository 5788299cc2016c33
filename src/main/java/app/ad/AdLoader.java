package app.ad;

import adapi.NativeIconAdApi;

/**
 * A native icon ad of one placement; adApi is set right after construction (see
 * CreateNativeIconCoroutine).
 */
public final class AdLoader implements Ad {

    public NativeIconAdApi adApi;

    @Override
    public AdType getAdType() {
        return adApi.getAdType();
    }

    @Override
    public String getPlacementId() {
        return adApi.getPlacementId();
    }

    @Override
    public void load() {
        adApi.load();
    }

    public void show() {
        adApi.show();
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
    public boolean isReady() {
        return adApi.isReady();
    }
}
