/*
 * A circular button in a FrameLayout that onTouchEvent moves by rewriting its leftMargin and
 * topMargin. On release it either snaps to an edge or, for a tap, opens an item dialog whose
 * choice goes to open. startTimer runs a daemon Timer whose task reaches tuck through handler on
 * the main thread. Each touch-down undoes a tuck, and detaching from the window stops the timer.
 */
package com.obvavo.floatView;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Timer;

import app.identifier.AppUtils;
import app.ui.FeedbackDialog;
import app.ui.NetworkCheckTask;
import callback.Consumer;

/**
 * The floating menu button over the game. It can be dragged and settles at the nearer side; a tap
 * opens the menu (feedback, user agreement, privacy policy). While untouched, each timer tick
 * (NetworkCheckTask, message 1) shows it again if a touch on the game hid it, with half of it
 * tucked behind the edge.
 */
public final class FloatMenuView extends TextView {
    /**
     * Indexes match the cases in open (0, 1, then the rest); open also passes MENU[which] to the
     * callback, so which must stay within these three.
     */
    static final String[] MENU = {"意见反馈", "用户协议", "隐私政策"};

    /**
     * Volatile so that reads off the UI thread see the latest value; true from touch-down until up
     * or cancel.
     */
    public volatile boolean isTouching;

    /** Message 1: tuck the button half behind its edge. */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // The handler runs on the main looper, so tuck's view changes happen on the UI thread even
        // when the message is sent from another thread.
        if (msg.what == 1) {
            tuck();
        }
        return true;
    });

    private final Activity activity;
    private Timer timer;
    /**
     * The raw touch-down point and the margins at that moment, so each move sets the margins from
     * the total offset rather than adding up steps.
     */
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private boolean dragged;

    public FloatMenuView(Activity activity) {
        super(activity);
        this.activity = activity;
        // 48 dp in pixels; at density 3 this is a 144 px square.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setWidth(size);
        setHeight(size);
        setGravity(Gravity.CENTER);
        setText("菜单");
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xCC333333);
        setBackground(background);
    }

    /** Starts the tuck timer: a tick every periodMillis. */
    public void startTimer(long periodMillis) {
        // Cancelling first keeps a single timer, so repeated calls never stack ticks.
        stopTimer();
        // A daemon thread never keeps the process alive; the first tick also waits periodMillis,
        // so with 30000 ms ticks come at 30 s, 60 s and so on.
        timer = new Timer("float-menu", true);
        timer.schedule(new NetworkCheckTask(2, this), periodMillis, periodMillis);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the timer would keep ticking for a view that is no longer shown.
        stopTimer();
        super.onDetachedFromWindow();
    }

    private void tuck() {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        // A button hidden by a touch on the game comes back, tucked away.
        setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // With parent width 1080 and leftMargin 0, atLeft is true and the button shifts left by
        // half its width.
        boolean atLeft = params.leftMargin < ((ViewGroup) getParent()).getWidth() / 2;
        setTranslationX(atLeft ? -getWidth() / 2f : getWidth() / 2f);
        setAlpha(0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                dragged = false;
                // Undoes a tuck so the button is whole and opaque while held.
                setTranslationX(0);
                setAlpha(1f);
                // Raw screen coordinates, because the view itself moves under the finger while
                // dragging.
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = params.leftMargin;
                startTop = params.topMargin;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once past the slop on either axis the drag sticks, even if the finger returns
                // near the start.
                if (dragged || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragged = true;
                    // Switching to top-start makes the margins measure from the top-left corner
                    // instead of the centred start position.
                    params.gravity = Gravity.TOP | Gravity.START;
                    params.leftMargin = startLeft + (int) dx;
                    // Only the top is clamped here; the left edge is fixed by the snap on release.
                    params.topMargin = Math.max(0, startTop + (int) dy);
                    setLayoutParams(params);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (dragged) {
                    int parentWidth = ((ViewGroup) getParent()).getWidth();
                    // Snaps by the button's centre: parent 1080, width 144, leftMargin 500 gives
                    // centre 572, not below 540, so the margin becomes 936, the right edge.
                    params.leftMargin = params.leftMargin + getWidth() / 2 < parentWidth / 2 ? 0 : parentWidth - getWidth();
                    setLayoutParams(params);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Each tap builds a new dialog on the activity.
        new AlertDialog.Builder(activity).setItems(MENU, (dialog, which) -> open(which)).show();
        return true;
    }

    /** Opens menu item which and tells FloatContainer.callback its name. */
    void open(int which) {
        switch (which) {
            case 0:
                new FeedbackDialog(activity).show();
                break;
            case 1:
                AppUtils.showWebDialog(activity, 2);
                break;
            // Any index other than 0 and 1 opens the privacy policy.
            default:
                AppUtils.showWebDialog(activity, 1);
                break;
        }
        // Read once into a local so a change of the volatile field cannot null it between the
        // check and the call.
        Consumer callback = FloatContainer.callback;
        if (callback != null) {
            callback.apply(MENU[which]);
        }
    }
}
