/*
 * Forwards one ad event to a listener passed in untyped, choosing the event by the action code.
 * Codes 0, 1 and 2 call the listener's click, close and load callbacks. Any other code counts as a
 * show: it queues an AdTask, reports the show through loadedFlag, and may send an analytics state
 * event.
 */
package app.ads.display

import analytics.Analytics
import ads.loader.AdEventListener
import app.ad.AdOwner
import app.ad.AdInitializer
import app.ad.AdTask
import app.cache.task.TaskExecutor
import app.report.AdEvent
import callback.Consumer
import plugin.manager.AdManagerProvider

class AdShowConsumer(val adHolder: AdOwner, val action: Int) : Consumer {
    override fun apply(listenerObj: Any) {
        val ad = adHolder.ad
        // The cast throws ClassCastException if apply receives anything other than an
        // AdEventListener.
        val listener = listenerObj as AdEventListener
        when (action) {
            0 -> listener.onAdClicked(adHolder.ad)
            1 -> listener.onAdClosed(adHolder.ad)
            2 -> listener.onAdLoaded(adHolder.ad)
            else -> {
                TaskExecutor.execute(AdTask(2, listener))
                // Only the first show of this listener is passed on to the ad reporter
                if (!listener.loadedFlag) {
                    listener.loadedFlag = true
                    // A null adType is reported as "", as BaseAdListener does.
                    AdManagerProvider.getAdReporter().reportAdShow(ad.placementId, ad.adType?.name ?: "")
                }
                // The analytics event is sent only when checkAndMarkReported returns false for
                // AD_SHOW, so a listener already marked for AD_SHOW skips it.
                if (!listener.checkAndMarkReported(AdEvent.AD_SHOW)) {
                    Analytics.getReporter().reportAdState(
                        AdInitializer.getInstance().userUuid,
                        AdEvent.AD_SHOW,
                        ad.placementId,
                        ad.adType?.name,
                        false
                    )
                }
            }
        }
    }
}
