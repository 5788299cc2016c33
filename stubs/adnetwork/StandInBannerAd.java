// Stand-in for the outside ad network's banner ad object.
package adnetwork;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import adapi.BannerAdApi;
import adapi.BannerRequest;
import app.ad.AdType;
import app.ad.BannerAdView;
import app.cache.task.AdLoaderSpec;

/**
 * Renders into the BannerAdView that owns it and shows as soon as it has loaded; it does not close
 * by itself.
 */
public final class StandInBannerAd extends StandInAd implements BannerAdApi {
    private final BannerRequest request = new BannerRequest();
    private final BannerAdView bannerView;

    public StandInBannerAd(Activity activity, AdLoaderSpec spec, BannerAdView owner) {
        super(activity, spec, owner, AdType.BANNER_AD);
        this.bannerView = owner;
    }

    @Override
    protected Object listener() {
        return request.spec.listener;
    }

    @Override
    public BannerRequest createLoaderFactory() {
        return request;
    }

    @Override
    protected void loadedEvent() {
        super.loadedEvent();
        show();
    }

    /** A banner stays until the app replaces or clears it. */
    @Override
    protected void register() {
        StandInNetwork.shownUntilClosed(this);
    }

    @Override
    protected void attach(View shownView) {
        bannerView.addView(shownView, new FrameLayout.LayoutParams(-1, -2));
    }
}
