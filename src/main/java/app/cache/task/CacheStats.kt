package app.cache.task

import java.util.concurrent.atomic.AtomicInteger

/** Counts kept across launches in the "obvavoConf" store. */
object CacheStats {
    private val fallback = AtomicInteger()

    /**
     * Counts one more reward video shown and returns the total so far (key "r_v_c"); before the
     * store exists the count is kept in memory.
     */
    @JvmStatic
    fun countRewardVideos(): Int {
        val store = KeyValueStore.lookup("obvavoConf") ?: return fallback.incrementAndGet()
        synchronized(this) {
            val count = store.getInt(0, "r_v_c") + 1
            store.putInt(count, "r_v_c")
            return count
        }
    }
}
