package progress;

import android.os.Handler;
import android.os.Looper;

import callback.Consumer;

/**
 * A progress from 0 to 100 that moves one step on every tick of a timer (NetworkCheckTask kind 1).
 * Ticks reach the handler on the main thread, which hands each new value to the listener; at 100
 * it is finished and the ticks send nothing more.
 */
public final class ProgressTimer {

    public final Handler handler;

    public volatile boolean finished;

    public int progress;

    public final int step;

    public final Consumer listener;

    public ProgressTimer(int step, Consumer listener) {
        this.step = step;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 0 && !finished) {
                progress = Math.min(100, progress + step);
                if (progress >= 100) {
                    finished = true;
                }
                listener.apply(progress);
            }
            return true;
        });
    }
}
