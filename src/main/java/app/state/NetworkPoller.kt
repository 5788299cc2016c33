package app.state

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.ad.AdActionReceiver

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

    /** Starts listening to connectivity broadcasts. */
    fun register(context: Context) {
        context.registerReceiver(AdActionReceiver(2, this), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
