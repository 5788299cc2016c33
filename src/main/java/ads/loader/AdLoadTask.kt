/*
 * Suspends until a banner load ends, resuming with true on load and false on error, or at once
 * with false when the placement is in cooldown.
 */
package ads.loader

import app.ad.AdInitializer
import app.ad.BannerAdView
import app.ad.AdResultCallback
import app.identifier.AppUtils
import app.report.AdEvent
import app.report.AppReporter
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun loadBannerAd(
    request: BannerAdView, callback: AdResultCallback
): Boolean = suspendCancellableCoroutine { continuation ->
    val adType = request.adType
    val placementId = request.placementId
    if (AdInitializer.getInstance().isInCooldown(adType, placementId, false)) {
        AppUtils.resumeSafely(continuation, false)
        return@suspendCancellableCoroutine
    }

    val spec = request.adApi.createLoaderFactory()
    // Attached before load() so callbacks fired by this load reach this continuation; AD_LOAD is
    // reported before loading starts.
    spec.spec.listener = BannerEventListener(continuation, callback)
    AppReporter.getInstance().reportAdState(
        AdInitializer.getInstance().userUuid,
        AdEvent.AD_LOAD, request.placementId, request.adType?.typeName, false
    )
    request.load()
}
