package app.cache.task;

/**
 * The process-wide task cache object (one instance); PolicyPageLoader reads it before a page loads.
 */
public final class TaskCache {

    public static final TaskCache instance = new TaskCache();

    private TaskCache() {
    }
}
