package base;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.Ad;
import app.ad.AdOwner;
import app.ad.AdRequestParams;
import app.ad.AdType;
import app.cache.task.AdLoaderSpec;
import app.cache.task.OptionalView;

/**
 * An ad of one placement (config: the spec of its channel) that loads and shows through the
 * network; it is itself the Ad its listeners are told about.
 */
public abstract class BaseAdController implements AdOwner, Ad {
    public final Activity activity;
    public final AdLoaderSpec config;
    public final AdRequestParams params;
    public final Object settings;
    /** The network's loaded ad, until it is shown and dismissed. */
    public final OptionalView adResponse = OptionalView.empty();
    /** The network listener of the current load. */
    public final OptionalView listener = OptionalView.empty();
    public final AtomicBoolean isLoading = new AtomicBoolean(false);
    public boolean isPending;
    public final Ad ad;

    protected BaseAdController(Activity activity, AdLoaderSpec config, AdRequestParams params, Object settings) {
        this.activity = activity;
        this.config = config;
        this.params = params;
        this.settings = settings;
        this.ad = this;
    }

    public abstract Object getAdSettings();

    public abstract void showAd();

    public abstract void requestAd();

    @Override
    public Ad getAd() {
        return ad;
    }

    @Override
    public String getPlacementId() {
        return config.getOrDefault("", "placementId");
    }

    @Override
    public AdType getAdType() {
        return config.getOrDefault(null, "adType");
    }

    @Override
    public void load() {
        requestAd();
    }

    @Override
    public boolean isReady() {
        return adResponse.isPresent();
    }

    @Override
    public void destroy() {
        Object response = adResponse.value;
        adResponse.value = null;
        if (response instanceof ad.sdk.AdEventSink) {
            ((ad.sdk.AdEventSink) response).release();
        }
    }
}
