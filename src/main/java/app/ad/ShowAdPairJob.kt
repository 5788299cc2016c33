/*
 * Waits for the LongRef's delay, then calls showAdsByType with both IntRef values as they stand
 * after the wait, so changes made to the refs during the delay are used.
 */
package app.ad

import android.app.Activity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal class ShowAdPairJob(
    private val config: Ref.LongRef,
    private val host: GameAdController,
    private val activity: Activity,
    private val first: Ref.IntRef,
    private val second: Ref.IntRef
) {
    suspend fun run() {
        delay(config.element)
        host.showAdsByType(activity, first.element, second.element)
    }
}
