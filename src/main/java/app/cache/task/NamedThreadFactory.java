/*
 * ThreadFactory whose per-instance atomic counter numbers the threads it makes, so concurrent
 * calls never share a number; TaskExecutor uses mode 0.
 */
package app.cache.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

// Mode 0 names threads "AsyncTask #n", any other mode "arch_disk_io_n".
public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger counter;
    public final int mode;

    /**
     * Mode 1 starts at 0 and every other mode at 1, so mode 0 gives "AsyncTask #1", "#2" and so
     * on, mode 1 first gives "arch_disk_io_0" and mode 2 "arch_disk_io_1".
     */
    public NamedThreadFactory(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1: {
                counter = new AtomicInteger(0);
                break;
            }
            default: {
                counter = new AtomicInteger(1);
                break;
            }
        }
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (mode) {
            case 0: {
                return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
            }
            default: {
                Thread t = new Thread(r);
                t.setName("arch_disk_io_" + counter.getAndIncrement());
                return t;
            }
        }
    }
}
