package adview;

import java.lang.ref.WeakReference;

import ad.sdk.AdEventSink;
import app.ad.AdError;
import callback.AdEventCallback;

/** The network listener of an ad in the activity's ad view: a closed or failed ad is released. */
public final class AdViewCallback implements AdEventCallback {
    public final WeakReference<AdViewHolder> stateRef;

    public AdViewCallback(AdViewHolder holder) {
        this.stateRef = new WeakReference<>(holder);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onClose() {
        AdViewHolder holder = stateRef.get();
        if (holder != null && holder.target.value != null) {
            ((AdEventSink) holder.target.value).release();
            holder.target.value = null;
        }
    }

    @Override
    public void onError(AdError error) {
        onClose();
    }
}
