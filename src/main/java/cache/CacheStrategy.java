package cache;

/** Whether a loaded image is kept in memory for the next load of the same source. */
public enum CacheStrategy {
    ALL,
    NONE
}
