package app.support

/** Process-wide holders, by key; AppUtils keeps its executors under -2 (guard with the map). */
object CallbackRegistry {
    @JvmField
    val pools: MutableMap<Int, Any?> = HashMap()
}
