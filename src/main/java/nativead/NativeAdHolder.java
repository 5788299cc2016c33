package nativead;

import android.app.Activity;

import app.ad.AdType;
import app.cache.task.AdLoaderSpec;
import callback.AdEventCallback;

/** The owner of a native template ad: its channel spec, and the events of the ad once bound. */
public abstract class NativeAdHolder implements AdEventCallback {
    public final Activity activity;
    public final AdLoaderSpec spec;
    /** A template is being placed. */
    public boolean busy;

    protected NativeAdHolder(Activity activity, AdLoaderSpec spec) {
        this.activity = activity;
        this.spec = spec;
    }

    public abstract String getPlacementId();

    public abstract AdType getAdType();
}
