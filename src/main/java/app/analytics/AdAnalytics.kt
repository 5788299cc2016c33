package app.analytics

import app.analytics.registry.AnalyticsRegistry
import app.cache.task.AdLoaderSpec

/**
 * Sends the app's events to every registered analytics service. Events reported before init are
 * kept and sent by init.
 */
class AdAnalytics private constructor() {
    @Volatile
    var initialized = false
        private set
    private val pending = mutableListOf<Pair<String, Map<String, Any?>>>()

    fun init() {
        val queued = synchronized(pending) {
            initialized = true
            pending.toList().also { pending.clear() }
        }
        queued.forEach { (name, params) -> send(name, params) }
    }

    /** Reports one event; the spec's values are its parameters. */
    fun report(name: String, params: AdLoaderSpec) {
        val values: Map<String, Any?> = params.toMap()
        synchronized(pending) {
            if (!initialized) {
                pending.add(name to values)
                return
            }
        }
        send(name, values)
    }

    private fun send(name: String, params: Map<String, Any?>) {
        AnalyticsRegistry.instance.platforms.values.forEach { it.onEvent(name, params) }
    }

    companion object {
        private val instance = AdAnalytics()

        @JvmStatic
        fun get(): AdAnalytics = instance
    }
}
