package plugin.manager

import ads.loader.AdReporter

/** Reaches the one show/click reporter and makes shared instances. */
object AdManagerProvider {

    @JvmStatic
    fun getAdReporter(): AdReporter = AdReporter.getInstance()

    /** A shared instance: [factory] makes it on first use. */
    @JvmStatic
    fun provide(factory: () -> Any?): Lazy<Any?> = lazy(factory)
}
