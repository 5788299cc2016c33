// Stand-in for the outside ad network's native icon ad object.
package adnetwork;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adapi.AdOptions;
import adapi.NativeIconAdApi;
import app.ad.AdLoader;
import app.ad.AdType;
import app.cache.task.AdLoaderSpec;

/**
 * An icon at the top right of the activity.
 */
public final class StandInNativeIconAd extends StandInAd implements NativeIconAdApi {
    private final AdOptions options = new AdOptions();

    public StandInNativeIconAd(Activity activity, AdLoaderSpec spec, AdLoader owner) {
        super(activity, spec, owner, AdType.NATIVE_ICON_AD);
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
    protected ViewGroup.LayoutParams layoutParams() {
        return new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
    }
}
