// Stand-in for the common part of the outside ad network's ad objects (interstitial, banner,
// float icon, native icon, native express): load through StandInNetwork, a plain view when shown,
// the user's click and close, and the events to the listener of the ad.
package adnetwork;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.Ad;
import app.ad.AdError;
import app.ad.AdType;
import app.cache.task.AdLoaderSpec;
import app.data.IconCloseEvent;

/**
 * One ad of one placement. The listener slot may hold a media listener (ads.loader.AdListener), an
 * ad listener (app.listener.AdListener) or both; each gets the events it knows.
 */
abstract class StandInAd implements StandInNetwork.Shown {
    /** The error of a load the network did not fill. */
    static final AdError NO_FILL = new AdError(40000, "no ad", "stand-in: placement fails");

    protected final Activity activity;
    protected final String placementId;
    protected final AdType adType;
    protected final boolean misJudge;
    /** The project's handle of this ad, given to the ad listeners. */
    protected final Ad owner;

    protected boolean loading;
    protected boolean loaded;
    protected boolean showing;
    protected boolean destroyed;
    protected View view;

    StandInAd(Activity activity, AdLoaderSpec spec, Ad owner, AdType defaultType) {
        this.activity = activity;
        this.owner = owner;
        this.placementId = spec.getOrDefault("", "placementId");
        this.adType = spec.getOrDefault(defaultType, "adType");
        this.misJudge = spec.getOrDefault(Boolean.FALSE, "misJudge");
    }

    /** The listener of this ad now. */
    protected abstract Object listener();

    public AdType getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean getMisTouch() {
        return misJudge;
    }

    public boolean isReady() {
        return loaded && !showing && !destroyed;
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    public boolean isShowing() {
        return showing;
    }

    public void load() {
        if (destroyed || loading || showing) {
            return;
        }
        loading = true;
        final boolean fills = StandInNetwork.loads(placementId);
        StandInNetwork.answerLoad(() -> {
            loading = false;
            if (destroyed) {
                return;
            }
            loaded = fills;
            if (fills) {
                loadedEvent();
            } else {
                errorEvent(NO_FILL);
            }
        });
    }

    /** Shows the view where the format puts it; a show before the load ends fails. */
    public void show() {
        if (!isReady()) {
            errorEvent(AdError.SHOW_FAILED);
            return;
        }
        showing = true;
        view = makeView();
        attach(view);
        register();
        shownEvent();
    }

    /** Tells the network the ad is on screen; it then closes by itself after displayMillis. */
    protected void register() {
        StandInNetwork.shown(this);
    }

    @Override
    public void click() {
        if (!showing) {
            return;
        }
        Object listener = listener();
        if (listener instanceof app.listener.AdListener) {
            ((app.listener.AdListener) listener).onAdClicked(owner);
        }
    }

    /** The user (or the time) closes the shown ad. */
    @Override
    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        loaded = false;
        detach();
        StandInNetwork.gone(this);
        Object listener = listener();
        if (listener instanceof ads.loader.AdListener) {
            ((ads.loader.AdListener) listener).onICONClose(new IconCloseEvent(true));
            ((ads.loader.AdListener) listener).onClose();
        }
        if (listener instanceof app.listener.AdListener) {
            ((app.listener.AdListener) listener).onAdClosed(owner);
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        if (showing) {
            showing = false;
            detach();
            StandInNetwork.gone(this);
        }
    }

    protected void loadedEvent() {
        Object listener = listener();
        if (listener instanceof ads.loader.AdListener) {
            ((ads.loader.AdListener) listener).onLoaded(new FrameLayout.LayoutParams(-2, -2));
        }
        if (listener instanceof app.listener.AdListener) {
            ((app.listener.AdListener) listener).onAdLoaded(owner);
        }
    }

    protected void errorEvent(AdError error) {
        Object listener = listener();
        if (listener instanceof ads.loader.AdListener) {
            ((ads.loader.AdListener) listener).onError();
        }
        if (listener instanceof app.listener.AdListener) {
            ((app.listener.AdListener) listener).onAdFailed(owner, error);
        }
    }

    protected void shownEvent() {
        Object listener = listener();
        if (listener instanceof ads.loader.AdListener) {
            ((ads.loader.AdListener) listener).onOpen();
            ((ads.loader.AdListener) listener).onShow();
            ((ads.loader.AdListener) listener).onICONRendered(view);
        }
        if (listener instanceof app.listener.AdListener) {
            ((app.listener.AdListener) listener).onAdShown(owner);
        }
    }

    /** A plain labelled view; a tap on it is the user's click. */
    protected View makeView() {
        TextView text = new TextView(activity);
        text.setText(adType.name + " ad " + placementId);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.LTGRAY);
        text.setOnClickListener(v -> {
            StandInNetwork.record("click:" + placementId);
            click();
        });
        return text;
    }

    /** Puts the view over the activity's content; each format says where. */
    protected void attach(View shownView) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(shownView, layoutParams());
        }
    }

    protected ViewGroup.LayoutParams layoutParams() {
        return new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
    }

    protected void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
