package adview;

import android.app.Activity;

import app.cache.task.AdLoaderSpec;
import app.cache.task.OptionalView;

/** An ad placed into the activity's ad view: the network ad (target) and its channel spec. */
public final class AdViewHolder {
    public final OptionalView target = OptionalView.empty();
    public final Activity activity;
    public final AdLoaderSpec spec;

    public AdViewHolder(Activity activity, AdLoaderSpec spec) {
        this.activity = activity;
        this.spec = spec;
    }
}
