/*
 * Handles native ad load results. A failure is reported and closes the callback. A success
 * attaches the ad to the container when needed, applies reward defaults and binds it to the
 * activity. If the ad is also an AdAction, AdUtils builds its native view first. Mode 0 passes
 * events to an AdEventHandler. Other modes wrap the ad in a Ref shared with AdEventListener, which
 * clears it on click, close or error.
 */
package ad.ui

import ad.event.AdError
import ads.model.AdAction
import ad.sdk.AdListener
import ad.sdk.NativeLoadCallback
import analytics.Analytics
import android.app.Activity
import android.widget.FrameLayout
import app.ad.AdInitializer
import app.report.AdEvent
import kotlin.jvm.internal.Ref
import app.util.AdUtils

// ═══════════════════════════════════════════════════════════════════════
// 原生广告回调
// ═══════════════════════════════════════════════════════════════════════

/**
 * 原生广告的加载 / 失败回调。[mode] 为 0 时广告先经 [holder] 暂存再展示，
 * 否则直接展示并交给 [AdEventListener] 跟踪。
 */
class NativeLoadListener(
    val adId: String,
    val adType: String,
    val holder: AdSlotState,
    val activity: Activity,
    val container: FrameLayout,
    val showOnLoad: Boolean,
    val callback: AdDisplay,
    val mode: Int,
) : NativeLoadCallback {

    override fun onLoadFailed(error: app.ad.AdError) {
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD_FAILED, adId, adType, true)
        when (mode) {
            0 -> callback.onClose()
            else -> callback.onClose()
        }
    }

    override fun onNativeLoaded(nativeAd: AdListener) {
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD_SUCCESS, adId, adType, true)
        when (mode) {
            0 -> {
                holder.adListener = nativeAd
                val id = adId
                val type = adType
                // Storing the ad in holder.adListener and reading it straight back leaves that
                // field null once this branch finishes.
                val ad = holder.adListener ?: return
                holder.adListener = null
                if (ad is AdAction) {
                    AdUtils.bindNativeAdView(activity, ad)
                }
                if (ad.needsContainer()) {
                    ad.attachTo(container)
                }
                holder.applyRewardDefaults(ad, showOnLoad)
                // Unlike the other branch, this one does not call prepare before binding.
                ad.bind(activity, AdEventHandler(id, type, callback, holder, ad, 1))
            }
            else -> {
                val popupView = nativeAd is AdAction
                val state = holder
                // The Ref is AdEventListener's only link to the ad, so once its handlers clear it,
                // later events see null.
                val ref = Ref.ObjectRef<AdListener?>()
                ref.element = nativeAd
                val ad = nativeAd

                if (popupView) {
                    AdUtils.bindNativeAdView(activity, ad as AdAction)
                }
                if (ad.needsContainer()) {
                    ad.attachTo(container)
                }
                ad.prepare()
                state.applyRewardDefaults(ad, showOnLoad)

                val type = adType
                val listener = AdEventListener(adId, type, callback, ref, state)
                ad.bind(activity, listener)
            }
        }
    }
}
