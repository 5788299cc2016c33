/*
 * Handles load results for banner and splash ads. A failure is reported and becomes onClose on the
 * callback. A success clears the slot's previous ad of that kind, attaches the new one to the
 * container when it needs one, applies reward defaults and binds it to the activity with an event
 * listener. mode picks banner (0) or splash handling and decides which type the stored AdDisplay
 * is cast to, so callers must pass a BannerCallback for mode 0 and a SplashCallback otherwise.
 */
package ad.ui

import ad.event.AdError
import ad.sdk.AdContext
import ad.sdk.AdNetwork
import ad.sdk.BannerAdHolder
import ad.sdk.BannerLoadCallback
import ads.control.BannerCallback
import ads.control.SplashCallback
import analytics.Analytics
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ad.AdInitializer
import app.report.AdEvent

// ═══════════════════════════════════════════════════════════════════════
// 横幅 / 开屏回调
// ═══════════════════════════════════════════════════════════════════════

/**
 * 横幅与开屏共用的加载回调，[mode] 为 0 时按横幅处理，否则按开屏处理。
 */
class BannerSplashLoadListener(
    val adId: String,
    val adType: String,
    val holder: AdSlotState,
    val activity: Activity,
    val container: FrameLayout,
    val showOnLoad: Boolean,
    val callback: AdDisplay,
    val mode: Int,
) : BannerLoadCallback, BannerAdHolder {

    override fun onLoadFailed(error: app.ad.AdError) {
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD_FAILED, adId, adType, true)
        when (mode) {
            0 -> (callback as BannerCallback).onClose()
            else -> (callback as SplashCallback).onClose()
        }
    }

    override fun onBannerLoaded(bannerAd: AdContext) {
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD_SUCCESS, adId, adType, true)
        val state = holder
        val host = container
        // This one cleanup object drops the old banner now and is later passed to
        // BannerAdEventListener, so both act on this holder and container.
        val cleanup = AdViewCleanup(state, host, 0)
        cleanup()

        val needsContainer = bannerAd.needsContainer()
        if (needsContainer) bannerAd.attachTo(host)

        bannerAd.prepare()
        state.applyRewardDefaults(bannerAd, showOnLoad)

        val cb = callback as BannerCallback
        val id = adId
        val type = adType
        val listener = BannerAdEventListener(id, type, cb, state, bannerAd, cleanup)
        bannerAd.loader.bind(activity)
        bannerAd.onEvent(AdError(13, listener))
    }

    override fun onSplashLoaded(splashAd: AdNetwork) {
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD_SUCCESS, adId, adType, true)
        val state = holder
        val host = container
        val cleanup = AdViewCleanup(state, host, 1)
        cleanup()

        // Unlike the banner path, the splash ad is prepared before it is attached, and the
        // container the cleanup just hid is made visible again only when the ad needs it.
        splashAd.prepare()
        val needsContainer = splashAd.needsContainer()
        if (needsContainer) {
            host.visibility = View.VISIBLE
            splashAd.attachTo(host)
        }
        state.applyRewardDefaults(splashAd, showOnLoad)

        val cb = callback as SplashCallback
        val id = adId
        val type = adType
        val listener = SplashAdListener(id, type, cb, host, state, splashAd, cleanup)
        splashAd.loader.bind(activity)
        splashAd.onEvent(AdError(12, listener))
    }
}
