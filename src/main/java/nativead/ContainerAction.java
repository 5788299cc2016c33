package nativead;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.display.AdDisplayRequest;
import app.ads.display.AdLoaderRequest;
import app.listener.AdListener;
import callback.Consumer;

/**
 * What is done to a native ad view's frame: fill it with the view's layout and report the load to
 * the listener of the display request (mode 0) or of the loader request (mode 1), or put it on
 * screen and report the show (mode 2).
 */
public final class ContainerAction implements Consumer {
    public final int mode;
    public final NativeAdView view;

    public ContainerAction(int mode, NativeAdView view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void apply(Object value) {
        FrameLayout frame = (FrameLayout) value;
        if (mode == 2) {
            frame.setVisibility(View.VISIBLE);
            AdListener listener = listener(view.mode == 0);
            if (listener != null) {
                listener.onAdShown(view.sourceAd);
            }
            return;
        }
        frame.removeAllViews();
        LayoutInflater.from(frame.getContext()).inflate(view.getContentLayout(), frame, true);
        view.filled = true;
        AdListener listener = listener(mode == 1);
        if (listener != null) {
            listener.onAdLoaded(view.sourceAd);
        }
    }

    private AdListener listener(boolean loaderRequest) {
        Object value = loaderRequest
                ? ((AdLoaderRequest) view.adRequest).listener.value
                : ((AdDisplayRequest) view.adRequest).listener.value;
        return value instanceof AdListener ? (AdListener) value : null;
    }
}
