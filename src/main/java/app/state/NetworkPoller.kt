package app.state

/**
 * Applies the network state when it changes: on each connectivity broadcast AdActionReceiver
 * (kind 2) reads the source and, when the state differs from lastState, tells the owner.
 */
class NetworkPoller(
    val source: Source,
    val owner: Owner,
) {
    /** Reads the current network state. */
    fun interface Source {
        fun currentState(): Any?
    }

    /** Acts on a changed network state. */
    fun interface Owner {
        fun applyState()
    }

    @Volatile
    var lastState: Any? = null
}
