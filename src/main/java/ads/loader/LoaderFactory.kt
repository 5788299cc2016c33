package ads.loader

/**
 * The managers' default channel filters: every channel passes.
 */
object LoaderFactory {
    @JvmField
    val NATIVE_LOADER: (Any?) -> Boolean = { true }

    @JvmField
    val FLOAT_LOADER: (Any?) -> Boolean = { true }
}
