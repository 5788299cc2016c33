package app.ad

import android.app.Activity
import kotlinx.coroutines.delay

/**
 * Waits five seconds, then passes [activity] to [GameAdController.hideViewSafely].
 */
internal suspend fun delayedHide(adController: GameAdController, activity: Activity) {
    // Suspends rather than blocks. Cancelling the coroutine skips the hide.
    delay(5000L)
    GameAdController.hideViewSafely(adController, activity)
}
