package ads.loader

import analytics.Analytics
import app.ad.FullScreenAdWrapper
import app.ad.GameAdController
import app.identifier.AppUtils
import app.report.AdEvent
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads the wrapper and waits for the answer: true when it loaded, false on an error or at once
 * for a placement in cooldown.
 */
class AwaitReadyTask(private val wrapper: FullScreenAdWrapper) {
    suspend fun run(): Boolean = suspendCancellableCoroutine { continuation ->
        val controller = GameAdController.getInstance()
        if (controller.isInCooldown(wrapper.adType, wrapper.placementId, false)) {
            AppUtils.resumeSafely(continuation, false)
            return@suspendCancellableCoroutine
        }
        wrapper.adApi.events().dispatcher.listener = ContinuationAdListener(continuation)
        Analytics.getReporter().reportAdState(controller.getUserId(), AdEvent.AD_LOAD, wrapper.placementId, wrapper.adType?.typeName, false)
        wrapper.load()
    }
}
