// Stand-in for the outside ad network's interstitial (full-screen) ad object.
package adnetwork;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adapi.AdEvents;
import adapi.AdOptions;
import adapi.FullScreenAdApi;
import app.ad.Ad;
import app.ad.AdType;
import app.cache.task.AdLoaderSpec;

/**
 * Covers the activity when shown; load options and events share one listener slot.
 */
public final class StandInFullScreenAd extends StandInAd implements FullScreenAdApi {
    private final AdOptions options = new AdOptions();
    private final AdEvents events = new AdEvents(options.listenerHolder);

    public StandInFullScreenAd(Activity activity, AdLoaderSpec spec, Ad owner) {
        super(activity, spec, owner, AdType.INTERSTITIAL_AD);
    }

    @Override
    protected Object listener() {
        return options.listenerHolder.listener;
    }

    @Override
    protected ViewGroup.LayoutParams layoutParams() {
        return new FrameLayout.LayoutParams(-1, -1);
    }

    @Override
    public AdOptions loadOptions() {
        return options;
    }

    @Override
    public AdEvents events() {
        return events;
    }
}
