/*
 * Turns an ad load into a suspending call that returns whether the holder's ad loaded. It resumes
 * false at once if the controller reports the placement in cooldown. Otherwise it attaches an
 * AdLoadCallback to a new display request, reports a load event and starts the load.
 */
package ads.loader

import analytics.Analytics
import app.ad.AdHolder
import app.ad.GameAdController
import app.report.AdEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import app.identifier.AppUtils

class AdPreloadTask(private val adHolder: AdHolder) {
    suspend fun run(): Boolean = suspendCancellableCoroutine { continuation ->
        val controller = GameAdController.getInstance()
        if (controller.isInCooldown(adHolder.ad.adType, adHolder.ad.placementId, false)) {
            AppUtils.resumeSafely(continuation, false)
        } else {
            val request = adHolder.ad.newDisplayRequest()
            val callback = AdLoadCallback(continuation)
            // The callback is attached before load() so the load result reaches the waiting
            // continuation.
            request.listeners.listener = callback
            Analytics.getReporter().reportAdState(GameAdController.getInstance().getUserId(),
                AdEvent.AD_LOAD, this.adHolder.ad.placementId, this.adHolder.ad.adType?.typeName, false)
            adHolder.load()
        }
    }
}
