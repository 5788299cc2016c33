package plugin.manager

import ads.loader.AdReporter

/** Reaches the one show/click reporter and makes shared instances. */
object AdManagerProvider {

    @JvmStatic
    fun getAdReporter(): AdReporter = AdReporter.getInstance()

    /** The instance [factory] makes. */
    @JvmStatic
    fun provide(factory: () -> Any?): Any? = factory()
}
