package progress;

import android.os.Handler;
import android.os.Looper;

import app.ui.NetworkCheckTask;

import callback.Consumer;

import java.util.Timer;

/**
 * A progress from 0 to 100 that moves one step on every tick of a timer (NetworkCheckTask kind 1).
 * Ticks reach the handler on the main thread, which hands each new value to the listener; at 100
 * the timer is finished and stops.
 */
public final class ProgressTimer {

    public final Handler handler;

    public volatile boolean finished;

    public int progress;

    public final int step;

    public final long periodMillis;

    public final Consumer listener;

    public Timer timer;

    public ProgressTimer(long periodMillis, int step, Consumer listener) {
        this.periodMillis = periodMillis;
        this.step = step;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 0 && !finished) {
                progress = Math.min(100, progress + step);
                if (progress >= 100) {
                    finished = true;
                    timer.cancel();
                }
                listener.apply(progress);
            }
            return true;
        });
    }

    /** Starts the ticks at once; a second call while running does nothing. */
    public void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new NetworkCheckTask(1, this), 0L, periodMillis);
    }
}
