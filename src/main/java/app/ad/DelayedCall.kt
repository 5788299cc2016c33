/*
 * Suspends for delayMs milliseconds, then shows a reward ad through an ActivityBridge.
 */
package app.ad

import android.app.Activity
import kotlinx.coroutines.delay

internal suspend fun delayedCall(
    delayMs: Int,
    adController: GameAdController,
    activity: Activity,
) {
    delay(delayMs.toLong())
    GameAdController.showRewardAd(activity, ActivityBridge(adController, activity))
}
