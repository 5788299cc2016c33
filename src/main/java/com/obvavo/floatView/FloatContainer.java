package com.obvavo.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import callback.Consumer;

/**
 * Holds the floating menu of the game activity: the view, where it goes, whether it was added to
 * the activity, and the tuck delay. One container per activity; GameAdController adds and shows it.
 */
public final class FloatContainer {
    /** Told the name of each menu item the user opens. */
    public static volatile Consumer callback;

    private static FloatContainer current;

    public final Activity activity;
    /** The menu button; null for a container without an activity. */
    public final FloatMenuView view;
    public final FrameLayout.LayoutParams layoutParams;
    public boolean isAdded;
    /** Time the button stays fully visible after a touch before it is tucked away. */
    public long delayMillis = 30 * 1000L;

    private FloatContainer(Activity activity) {
        this.activity = activity;
        this.view = activity == null ? null : new FloatMenuView(activity);
        this.layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
    }

    /**
     * The container of the activity, made on first use. A null activity gives the current one, or
     * a container with no view when there is none yet.
     */
    public static synchronized FloatContainer getInstance(Activity activity) {
        if (activity == null) {
            return current != null ? current : new FloatContainer(null);
        }
        if (current == null || current.activity != activity) {
            current = new FloatContainer(activity);
        }
        return current;
    }

    /** Starts tucking the button away delayMillis after each touch. */
    public void show() {
        if (view != null) {
            view.startTimer(delayMillis);
        }
    }
}
