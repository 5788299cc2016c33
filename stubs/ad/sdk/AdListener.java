// Stand-in for the outside ad network's native ad object.
package ad.sdk;

import android.app.Activity;

import callback.AdEventCallback;

/** A native ad: shows in its container once bound to an activity and a listener. */
public class AdListener extends AdEventSink {

    public AdListener(String placementId) {
        super(placementId);
    }

    public void load(NativeLoadCallback callback) {
        request(filled -> {
            if (filled) {
                callback.onNativeLoaded(this);
            } else {
                callback.onLoadFailed(NO_FILL);
            }
        });
    }

    public void bind(Activity activity, AdEventCallback listener) {
        loader.bind(activity);
        onEvent(listener);
    }
}
