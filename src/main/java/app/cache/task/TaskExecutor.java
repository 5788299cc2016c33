/*
 * Builds one scheduled pool lazily on the first execute call and posts main-thread work through a
 * Handler made on first use.
 */
package app.cache.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Shared background thread pool and main-thread handler.
public abstract class TaskExecutor {
    public static ScheduledThreadPoolExecutor executor;

    public static Handler mainHandler;

    public static boolean started;

    public static final NamedThreadFactory threadFactory;

    static {
        Timer timer = new Timer();
        threadFactory = new NamedThreadFactory(0);
    }

    /**
     * Synchronized so the pool is built once even when several threads make the first call
     * together; its four core threads come from threadFactory, named "AsyncTask #1" onward, and a
     * rejected task makes this call throw through RejectedTaskHandler.
     */
    public static synchronized void execute(Runnable task) {
        if (!started) {
            ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(4, threadFactory);
            pool.setMaximumPoolSize(20);
            pool.setKeepAliveTime(1L, TimeUnit.SECONDS);
            pool.setRejectedExecutionHandler(new RejectedTaskHandler());
            executor = pool;
            started = true;
        }
        executor.execute(task);
    }

    public static void postToMain(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
