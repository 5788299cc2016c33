/*
 * Receives banner lifecycle events for one load: a load resumes the waiting coroutine with true,
 * an error notifies the callback and resumes with false, and a close records lastAdTime and
 * notifies the callback. Each event kind goes to AppReporter at most once per listener through the
 * reportedEvents map, while show and click also go once to AdStatsTracker through their own flags.
 */
package ads.loader

import app.ad.Ad
import app.ad.AdError
import app.ad.AdInitializer
import app.ad.AdStatsTracker
import app.cache.task.AdLoaderSpec
import app.report.AdEvent
import app.report.AppReporter
import app.log.Logger
import com.obvavo.ads.component.ObvavoAdApplication
import kotlinx.coroutines.CancellableContinuation
import app.identifier.AppUtils
import app.ad.AdRefreshState
import app.listener.AdListener
import app.ad.AdResultCallback

class BannerEventListener(
    private val continuation: CancellableContinuation<Boolean>,
    private val callback: AdResultCallback
) : AdListener {
    /**
     * Maps AdEvent.key to whether it was reported; it lives per instance, so deduplication covers
     * one load, not the whole app.
     */
    private val reportedEvents = AdLoaderSpec()
    /**
     * Kept apart from reportedEvents because these gate the AdStatsTracker reports, which
     * tryReport does not cover.
     */
    private var shownReported = false
    private var clickReported = false

    // Returns true if the event was already reported; otherwise marks it as reported.
    private fun tryReport(event: AdEvent): Boolean {
        val key = event.key
        if (reportedEvents.getOrDefault(false, key)) return true
        reportedEvents.put(key, true)
        return false
    }

    override fun onAdLoaded(ad: Ad) {
        val event = AdEvent.AD_LOAD_SUCCESS
        if (!tryReport(event)) AppReporter.getInstance().reportAdState(AdInitializer.getInstance().userUuid, event, ad.placementId, ad.adType?.typeName, false)
        // Resumes loadBannerAd with true; AdInitializer.onStart runs after the resume.
        AppUtils.resumeSafely(continuation, true)
        AdInitializer.getInstance().onStart()
    }

    override fun onAdError(ad: Ad, adError: AdError) {
        Logger.getInstance().logError(adError.code, adError.detail, ad.adType?.typeName ?: "errorAdType", adError.message, "")
        val event = AdEvent.AD_ERROR
        if (!tryReport(event)) AppReporter.getInstance().reportAdState(AdInitializer.getInstance().userUuid, event, ad.placementId, ad.adType?.typeName, false)
        // Only platform type 2 stamps lastAdTime on error, whereas onAdClosed stamps it on every
        // platform.
        if (ObvavoAdApplication.getPlatformType() == 2) AdRefreshState.getInstance().lastAdTime.set(System.currentTimeMillis())
        // The callback hears of the failure before the coroutine resumes with false.
        callback.onFailed()
        AppUtils.resumeSafely(continuation, false)
    }

    override fun onAdShown(ad: Ad) {
        // The raw log event fires on every show; only the stats and AppReporter reports are
        // deduplicated.
        Logger.getInstance().logEvent("s_Banner")
        if (!shownReported) {
            shownReported = true
            AdStatsTracker.getInstance().reportAdShow(ad.placementId, ad.adType?.typeName ?: "")
        }
        val event = AdEvent.AD_SHOW
        if (!tryReport(event)) AppReporter.getInstance().reportAdState(AdInitializer.getInstance().userUuid, event, ad.placementId, ad.adType?.typeName, false)
    }

    override fun onAdClicked(ad: Ad) {
        Logger.getInstance().logEvent("c_Banner")
        if (!clickReported) {
            clickReported = true
            AdStatsTracker.getInstance().reportAdClick(ad.placementId, ad.adType?.typeName ?: "")
        }
        val event = AdEvent.AD_CLICK
        if (!tryReport(event)) AppReporter.getInstance().reportAdState(AdInitializer.getInstance().userUuid, event, ad.placementId, ad.adType?.typeName, false)
    }

    override fun onAdClosed(ad: Ad) {
        AdRefreshState.getInstance().lastAdTime.set(System.currentTimeMillis())
        val event = AdEvent.AD_CLOSE
        if (!tryReport(event)) AppReporter.getInstance().reportAdState(AdInitializer.getInstance().userUuid, event, ad.placementId, ad.adType?.typeName, false)
        callback.onClosed()
        AdInitializer.getInstance().onStart()
    }
}
