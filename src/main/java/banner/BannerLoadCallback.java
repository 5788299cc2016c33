/*
 * Relays a placed banner's network events to the app's AdListener, passing the state's bannerView
 * as the ad. The state is held weakly, so once it is collected no event reaches the listener.
 * Close and error also clear the state's busy flag before the listener is told.
 */
package banner;

import java.lang.ref.WeakReference;

import app.ad.AdError;
import app.cache.task.OptionalView;
import app.listener.AdListener;
import callback.AdEventCallback;

/** The network listener of a placed banner: tells the app's listener (if any) about its banner view. */
public final class BannerLoadCallback implements AdEventCallback {
    public final WeakReference<BannerLoadState> stateRef;
    public final OptionalView listenerHolder = OptionalView.empty();

    public BannerLoadCallback(BannerLoadState state) {
        // Held weakly so this callback does not keep the state, and through it the activity,
        // alive.
        this.stateRef = new WeakReference<>(state);
    }

    private AdListener listener() {
        // Null when the state is gone or no listener is set, which guards the bannerView reads
        // that follow each call.
        return stateRef.get() == null ? null : (AdListener) listenerHolder.value;
    }

    @Override
    public void onShow() {
        AdListener l = listener();
        if (l != null) {
            l.onAdShown(stateRef.get().bannerView);
        }
    }

    @Override
    public void onClick() {
        AdListener l = listener();
        if (l != null) {
            l.onAdClicked(stateRef.get().bannerView);
        }
    }

    @Override
    public void onClose() {
        BannerLoadState state = stateRef.get();
        if (state != null) {
            state.busy = false;
        }
        AdListener l = listener();
        if (l != null) {
            l.onAdClosed(state.bannerView);
        }
    }

    @Override
    public void onError(AdError error) {
        BannerLoadState state = stateRef.get();
        if (state != null) {
            state.busy = false;
        }
        AdListener l = listener();
        if (l != null) {
            l.onAdError(state.bannerView, error);
        }
    }
}
