package app.cache.task;

/**
 * The start time of this launch, as GameAdController.initSdk stores it ("f_e_t_k" in the
 * "obvavoConf" store); the current time when none is stored yet.
 */
public final class CacheClock {

    private CacheClock() { }

    public static long now() {
        long current = System.currentTimeMillis();
        KeyValueStore store = KeyValueStore.lookup("obvavoConf");
        return store == null ? current : store.getLong("f_e_t_k", current);
    }
}
