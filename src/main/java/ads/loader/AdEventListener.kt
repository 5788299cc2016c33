/*
 * Forwards ad lifecycle callbacks to reporting. Load, error, close and click each send an AdEvent
 * through AppReporter, but only once per listener instance, using checkAndMarkReported and its
 * reportedEvents store. Errors are logged before that check on every call. Clicks also log an
 * event and send a single click report through AdReporter. Subclasses may override onRewardEarned,
 * while onAdClicked is final.
 */
package ads.loader

import app.ad.Ad
import app.ad.AdInitializer
import app.report.AppReporter
import app.cache.task.AdLoaderSpec
import app.listener.AdListener
import app.log.Logger
import app.report.AdEvent
import app.ad.AdError

abstract class AdEventListener : AdListener {
    var loadedFlag: Boolean = false

    /**
     * Keyed by AdEvent.key, so the once-only rule applies per event kind, not per ad: a second
     * AD_CLOSE from another placement is not reported by this instance.
     */
    val reportedEvents = AdLoaderSpec()

    /**
     * Limits the AdReporter click report to the first click this instance receives; later clicks
     * still go through the AD_CLICK check below.
     */
    var clickRewarded: Boolean = false

    /**
     * Returns false the first time a key is seen and records it, then true on later calls, so
     * callers report only on false.
     */
    fun checkAndMarkReported(event: AdEvent): Boolean {
        val key = event.key
        val alreadyReported = reportedEvents.getOrDefault(false, key)

        if (!alreadyReported) {
            reportedEvents.put(key, true)
            return false
        }
        return true
    }

    override fun onAdLoaded(ad: Ad) {
        val event =AdEvent.AD_LOAD_SUCCESS
        if (!checkAndMarkReported(event)) {
            val manager = AppReporter.getInstance()
            manager.reportAdState(
                AdInitializer.getInstance().userUuid,
                event,
                ad.placementId,
                ad.adType?.name,
                false
            )
        }
    }

    override fun onAdError(ad: Ad, error: AdError) {
        val logger = Logger.getInstance()
        // Runs on every error, unlike the once-only report below; a missing ad type is logged
        // under a placeholder name.
        logger.logError(
            error.code,
            error.detail,
            ad.adType?.name ?: "errorAdType",
            error.message,
            ""
        )

        val event = AdEvent.AD_ERROR
        if (!checkAndMarkReported(event)) {
            val manager = AppReporter.getInstance()
            manager.reportAdState(
                AdInitializer.getInstance().userUuid,
                event,
                ad.placementId,
                ad.adType?.name,
                false
            )
        }
    }

    open fun onRewardEarned(ad: Ad) {
        Logger.getInstance().logEvent("earn_reward")
    }

    override fun onAdClosed(ad: Ad) {
        val event = AdEvent.AD_CLOSE
        if (!checkAndMarkReported(event)) {
            val manager = AppReporter.getInstance()
            manager.reportAdState(
                AdInitializer.getInstance().userUuid,
                event,
                ad.placementId,
                ad.adType?.name,
                false
            )
        }
    }

    final override fun onAdClicked(ad: Ad) {
        Logger.getInstance().logEvent("c_reward")

        if (!clickRewarded) {
            clickRewarded = true
            val statsTracker = AdReporter.getInstance()
            statsTracker.reportAdClick(ad.placementId, ad.adType?.name ?: "")
        }

        val event = AdEvent.AD_CLICK
        if (!checkAndMarkReported(event)) {
            val manager = AppReporter.getInstance()
            manager.reportAdState(
                AdInitializer.getInstance().userUuid,
                event,
                ad.placementId,
                ad.adType?.name,
                false
            )
        }
    }
}
