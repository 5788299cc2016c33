package app.analytics

/**
 * One analytics service the events go to (registered by name in AnalyticsRegistry).
 */
interface AnalyticsPlatform {
    /** Starts the service; called once, when it is registered. */
    fun init()

    /** Sends one event with its parameters. */
    fun onEvent(name: String, params: Map<String, Any?>)
}
