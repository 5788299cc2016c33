/*
 * Waits 5,000 ms, then calls onActivityResumed; cancellation during the delay skips it.
 */
package ads.loader

import android.app.Activity
import kotlinx.coroutines.delay

internal suspend fun NativeIconAdController.delayedClose(activity: Activity) {
    delay(5_000)
    onActivityResumed(activity)
}
