package app.ad

/**
 * An ad error as the listeners get it: the network's code and message, and a detail (its own
 * sub-code or text, empty when it gave none).
 */
data class AdError @JvmOverloads constructor(
    val code: Int,
    val message: String,
    val detail: String = ""
) {
    companion object {
        /** The ad had nowhere to load into. */
        @JvmField
        val LOAD_FAILED = AdError(1, "load failed")

        /** The ad was asked to show before it was ready. */
        @JvmField
        val SHOW_FAILED = AdError(2, "show failed")
    }
}
