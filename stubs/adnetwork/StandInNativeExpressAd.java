// Stand-in for the outside ad network's native express ad object.
package adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import adapi.DisplayRequest;
import adapi.NativeExpressAdApi;
import app.ad.AdHolder;
import app.ad.AdType;
import app.cache.task.AdLoaderSpec;

/**
 * Shown at the layout params of its display request.
 */
public final class StandInNativeExpressAd extends StandInAd implements NativeExpressAdApi {
    private final DisplayRequest request = new DisplayRequest();

    public StandInNativeExpressAd(Activity activity, AdLoaderSpec spec, AdHolder owner) {
        super(activity, spec, owner, AdType.NATIVE_AD);
    }

    @Override
    protected Object listener() {
        return request.listeners.listener;
    }

    @Override
    public DisplayRequest newDisplayRequest() {
        return request;
    }

    @Override
    protected ViewGroup.LayoutParams layoutParams() {
        return request.layoutParams != null ? request.layoutParams : super.layoutParams();
    }
}
