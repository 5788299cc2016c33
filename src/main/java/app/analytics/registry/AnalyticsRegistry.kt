package app.analytics.registry

import app.analytics.AnalyticsPlatform
import java.util.concurrent.ConcurrentHashMap

/**
 * The analytics services in use, by name (for example "umeng").
 */
class AnalyticsRegistry private constructor() {
    val platforms: MutableMap<String, AnalyticsPlatform> = ConcurrentHashMap()

    companion object {
        @JvmStatic
        val instance = AnalyticsRegistry()
    }
}
