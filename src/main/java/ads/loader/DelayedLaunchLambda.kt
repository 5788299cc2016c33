/*
 * Waits one second, clears the activity's pending interstitial entry, then reloads the loader with
 * a block-list filter.
 */
package ads.loader

import android.app.Activity
import kotlinx.coroutines.delay

class DelayedLaunchLambda(
    val state: InterstitialAdLoader,
    val activity: Activity,
    val blockList: List<*>
) {
    suspend fun invokeSuspend() {
        delay(1000L)
        state.pendingAds.put(activity, null)
        val filter = AdShowAction(blockList, 5)
        state.reload(activity, true, filter)
    }
}
