/*
 * Turns a full-screen ad load into a suspending call: it first checks the controller's cooldown,
 * then installs a listener on the load options whose callbacks resume the coroutine, reports an
 * AD_LOAD event and finally starts load().
 */
package ads.loader

import analytics.Analytics
import android.view.View
import android.widget.FrameLayout
import app.ad.AdControllerProvider
import app.ad.FullScreenAdWrapper
import app.data.IconCloseEvent
import app.identifier.AppUtils
import app.report.AdEvent
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resumes with true on onLoaded and with false on a cooldown or onError. Other listener events
 * leave the coroutine suspended until one of those fires or it is cancelled.
 */
suspend fun FullScreenAdWrapper.adLoadSuspend(): Any =
    suspendCancellableCoroutine { continuation ->
    val controller = AdControllerProvider.get()
    val type = adApi.getAdType()
    val id = adApi.getPlacementId()

    // A cooldown for this ad type and placement ends the call with false before any listener is
    // set or any load starts.
    if (controller.isInCooldown(type, id, false)) {
        AppUtils.resumeSafely(continuation, false)
        return@suspendCancellableCoroutine
    }

    // The listener has to be in place before load() runs, otherwise an early onLoaded or onError
    // would not reach the continuation.
    adApi.loadOptions().listenerHolder.listener = object : AdListener {
        override fun onOpen() {}

        override fun onClear() {}

        override fun onClose() {
            AppUtils.resumeSafely(continuation,true)
        }

        override fun onAwardEarned() {}

        override fun onICONRendered(view: View) {}

        override fun onICONClose(event: IconCloseEvent) {}

        override fun onLoaded(layoutParams: FrameLayout.LayoutParams) {
            AppUtils.resumeSafely(continuation, true)
        }

        override fun onShow() {}

        override fun onError() {
            AppUtils.resumeSafely(continuation,false)
        }

        override fun onNeedRefresh(refreshType: Int) {}
    }

    Analytics.getReporter().reportAdState(AdControllerProvider.get().getUserId(), AdEvent.AD_LOAD, adApi.getPlacementId(), adApi.getAdType()?.typeName, false)
    load()
}
