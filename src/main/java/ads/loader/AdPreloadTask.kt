package ads.loader

import analytics.Analytics
import app.ad.AdHolder
import app.ad.GameAdController
import app.report.AdEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import util.ContinuationUtils

class AdPreloadTask(private val adHolder: AdHolder) {
    /**
     * Gives false at once during cooldown; otherwise suspends until the listener reports the load
     * result.
     */
    suspend fun run(): Boolean = suspendCancellableCoroutine { continuation ->
        val controller = GameAdController.getInstance()
        if (controller.isInCooldown(adHolder.item.adType, adHolder.item.placementId, false)) {
            ContinuationUtils.resumeSafely(continuation, false)
        } else {
            val request = adHolder.item.createDisplayRequest()
            val callback = AdLoadCallback(continuation)
            // The listener is set before load() so an early callback still resumes the
            // continuation.
            request.holder.listener = callback
            Analytics.reporter().reportAdState(GameAdController.getInstance().platformName(),
                AdEvent.AD_LOAD, this.adHolder.item.placementId, this.adHolder.item.adType?.typeName, false)
            adHolder.load()
        }
    }
}
