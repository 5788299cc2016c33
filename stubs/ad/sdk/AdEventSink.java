// Stand-in for the outside ad network's ad object (the part common to its banner, splash,
// interstitial, reward and native ads): load through StandInNetwork, a plain view when shown, the
// user's click and close, and the events to the one listener given when it is shown.
package ad.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import adnetwork.StandInNetwork;
import app.ad.AdError;
import callback.AdEventCallback;
import callback.FullScreenAdCallback;

/**
 * One ad of one placement. A banner, splash or native ad renders into the container it was
 * attached to; an interstitial or reward ad covers the bound activity.
 */
public abstract class AdEventSink implements StandInNetwork.Shown {

    /** The answer of a load the network did not fill. */
    public static final AdError NO_FILL = new AdError(40000, "no ad", "stand-in: placement fails");

    /** The activity the ad belongs to. */
    public static final class Loader {
        WeakReference<Activity> activity = new WeakReference<>(null);

        public void bind(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }

    public final String placementId;
    public final Loader loader = new Loader();

    private AdEventCallback listener;
    private FrameLayout container;
    private View view;
    private boolean misTouch;
    private boolean showing;
    private boolean released;
    private long shownAt;

    protected AdEventSink(String placementId) {
        this.placementId = placementId;
    }

    /** The network's answer to a load: filled or not. */
    protected interface Answer {
        void answer(boolean filled);
    }

    protected final void request(Answer answer) {
        final boolean filled = StandInNetwork.loads(placementId);
        StandInNetwork.answerLoad(() -> answer.answer(filled));
    }

    /** Banner, splash and native ads render into a container of the app. */
    public boolean needsContainer() {
        return !fullScreen();
    }

    protected boolean fullScreen() {
        return false;
    }

    public void attachTo(FrameLayout container) {
        this.container = container;
    }

    public void prepare() {
        StandInNetwork.record("prepare:" + placementId);
    }

    /** Whether an accidental touch may count as a click. */
    public void setMisTouch(boolean misTouch) {
        this.misTouch = misTouch;
        StandInNetwork.record("misTouch:" + placementId + "=" + misTouch);
    }

    /** Shows the ad; its events go to listener. */
    public void onEvent(AdEventCallback listener) {
        this.listener = listener;
        if (released) {
            StandInNetwork.post(() -> listener.onError(AdError.SHOW_FAILED));
            return;
        }
        view = makeView();
        ViewGroup parent = container;
        Activity activity = loader.activity.get();
        if (fullScreen() && activity != null) {
            parent = activity.findViewById(android.R.id.content);
        }
        if (parent != null) {
            parent.addView(view, new FrameLayout.LayoutParams(-1, fullScreen() ? -1 : -2, Gravity.CENTER));
        }
        showing = true;
        shownAt = SystemClock.uptimeMillis();
        StandInNetwork.shown(this);
        StandInNetwork.post(() -> {
            if (fullScreen() && listener instanceof FullScreenAdCallback) {
                ((FullScreenAdCallback) listener).onReady();
            } else {
                listener.onShow();
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void click() {
        if (showing && listener != null) {
            listener.onClick();
        }
    }

    /** The user closes the ad, or its time is up (a reward video then has played to its end). */
    @Override
    public void close() {
        if (!showing) {
            return;
        }
        boolean played = StandInNetwork.displayMillis > 0
                && SystemClock.uptimeMillis() - shownAt >= StandInNetwork.displayMillis;
        hide();
        if (played && this instanceof AdResponse && listener instanceof FullScreenAdCallback) {
            ((FullScreenAdCallback) listener).onReward();
        }
        listener.onClose();
    }

    /** Destroys the ad; no event follows. */
    public void release() {
        released = true;
        if (showing) {
            hide();
        }
    }

    private void hide() {
        showing = false;
        StandInNetwork.gone(this);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    private View makeView() {
        Activity activity = loader.activity.get();
        TextView text = new TextView(activity != null ? activity : container.getContext());
        text.setText(getClass().getSimpleName() + " ad " + placementId);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.LTGRAY);
        text.setOnClickListener(v -> {
            StandInNetwork.record("click:" + placementId);
            click();
        });
        return text;
    }
}
