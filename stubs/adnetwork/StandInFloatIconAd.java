// Stand-in for the outside ad network's floating icon ad object.
package adnetwork;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adapi.AdOptions;
import adapi.FloatIconAdApi;
import app.ad.AdType;
import app.ad.FloatIconAdView;
import app.cache.task.AdLoaderSpec;

/**
 * A small icon at the right edge of the activity; hide() takes it off screen without closing it.
 */
public final class StandInFloatIconAd extends StandInAd implements FloatIconAdApi {
    private final AdOptions options = new AdOptions();

    public StandInFloatIconAd(Activity activity, AdLoaderSpec spec, FloatIconAdView owner) {
        super(activity, spec, owner, AdType.FLOAT_AD);
    }

    @Override
    protected Object listener() {
        return options.listenerHolder.listener;
    }

    @Override
    public AdOptions showOptions() {
        return options;
    }

    @Override
    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewGroup.LayoutParams layoutParams() {
        return new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL);
    }
}
