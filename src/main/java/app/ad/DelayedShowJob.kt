/*
 * Suspends for the given milliseconds, then shows an ad for the held controller and activity
 * through GameAdController.showAd.
 */
package app.ad

import android.app.Activity
import kotlinx.coroutines.delay

internal class DelayedShowJob(
    private val delayMillis: Int,
    private val host: GameAdController,
    private val activity: Activity
) {
    suspend fun run() {
        delay(delayMillis.toLong())
        GameAdController.showAd(host, activity)
    }
}
