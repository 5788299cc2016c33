package banner;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.Ad;
import app.cache.task.AdLoaderSpec;
import app.cache.task.OptionalView;

/** A banner being placed: its view, the network ad it shows (target) and its channel spec. */
public final class BannerLoadState {
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public boolean busy;
    public final Activity activity;
    public final Ad bannerView;
    public final OptionalView target = OptionalView.empty();
    public final AdLoaderSpec spec;

    public BannerLoadState(Activity activity, Ad bannerView, AdLoaderSpec spec) {
        this.activity = activity;
        this.bannerView = bannerView;
        this.spec = spec;
    }
}
