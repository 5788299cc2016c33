/*
 * Suspends for the milliseconds held in delayMs, then loads resident native ads.
 */
package app.ad

import android.app.Activity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun delayedShow(
    delayMs: Ref.LongRef,
    adController: GameAdController,
    activity: Activity,
) {
    delay(delayMs.element)
    adController.loadResidentNativeAds(activity)
}
