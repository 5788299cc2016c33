/*
 * Suspends five seconds, then tells the controller to refresh its network ad state.
 */
package app.ad

import kotlinx.coroutines.delay

internal class DelayedRefreshJob(private val host: GameAdController) {

    suspend fun run() {
        delay(5000)
        host.refreshNetworkAdState()
    }
}
