/*
 * Dispatches load results for interstitial and rewarded ads. The constructor that is used fixes
 * mode: 0 for an InterstitialCallback and 1 for a RewardCallback, and onLoadFailed casts callback
 * by that mode before calling onClose. On success, the previous ad of the same kind held in
 * AdSlotState is released. The new ad is then prepared, given reward defaults, bound to the
 * activity and wired to an AdEventHandler.
 */
package ad.ui

import ad.event.AdError
import ad.sdk.AdInstance
import ad.sdk.AdResponse
import ad.sdk.FullScreenLoadCallback
import ad.sdk.RewardVideoLoadCallback
import ads.control.InterstitialCallback
import ads.control.RewardCallback
import analytics.Analytics
import android.app.Activity
import app.ad.AdInitializer
import app.report.AdEvent

// ═══════════════════════════════════════════════════════════════════════
// 全屏回调（插屏 / 激励）
// ═══════════════════════════════════════════════════════════════════════

/** 插屏 / 激励合用：实现成功 / 失败回调的分发。 */
class FullScreenLoadListener : FullScreenLoadCallback, RewardVideoLoadCallback {
    val mode: Int
    val holder: AdSlotState
    val adId: String
    val adType: String
    val activity: Activity
    val showOnLoad: Boolean
    val callback: AdDisplay

    /**
     * The interstitial constructor takes holder first and stores mode 0, so onLoadFailed casts
     * callback to InterstitialCallback.
     */
    constructor(holder: AdSlotState, adId: String, adType: String, activity: Activity, showOnLoad: Boolean, callback: InterstitialCallback) {
        this.mode = 0
        this.holder = holder
        this.adId = adId
        this.adType = adType
        this.activity = activity
        this.showOnLoad = showOnLoad
        this.callback = callback
    }

    /**
     * The rewarded constructor stores mode 1. onRewardedLoaded casts callback to RewardCallback,
     * so rewarded loads need a listener built this way.
     */
    constructor(adId: String, adType: String, holder: AdSlotState, activity: Activity, showOnLoad: Boolean, callback: RewardCallback) {
        this.mode = 1
        this.adId = adId
        this.adType = adType
        this.holder = holder
        this.activity = activity
        this.showOnLoad = showOnLoad
        this.callback = callback
    }

    override fun onLoadFailed(error: app.ad.AdError) {
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD_FAILED, adId, adType, true)
        when (mode) {
            0 -> (callback as InterstitialCallback).onClose()
            else -> (callback as RewardCallback).onClose()
        }
    }

    override fun onInterstitialLoaded(interstitialAd: AdInstance) {
        val state = holder
        // The ad is parked in pendingInterstitial and taken straight back out, so pendingInterstitial is
        // always null after this method.
        state.pendingInterstitial = interstitialAd
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD_SUCCESS, adId, adType, true)
        val req = state.pendingInterstitial ?: return
        state.pendingInterstitial = null
        val previous = state.interstitialAd
        // Any earlier interstitial is released and dropped before the new ad is prepared and
        // shown.
        previous?.release()
        // The new ad is not written into interstitialAd here, so that slot field stays null after
        // this method.
        state.interstitialAd = null

        req.prepare()
        state.applyRewardDefaults(req, showOnLoad)

        val cb = callback as InterstitialCallback
        val id = adId
        val type = adType
        // The final argument 0 is the mode AdEventHandler gets for interstitials, beside REWARD
        // for rewarded ads and 1 on the native path.
        val listener = AdEventHandler(id, type, cb, state, req, 0)
        req.loader.bind(activity)
        req.onEvent(AdError(15, listener))
    }

    override fun onRewardedLoaded(rewardVideoAd: AdResponse) {
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD_SUCCESS, adId, adType, true)
        val state = holder
        // A previous rewarded ad still held in rewardVideoAd is released before the new one replaces it.
        state.rewardVideoAd?.release()
        // As with interstitials, the new rewarded ad is not stored back into rewardVideoAd.
        state.rewardVideoAd = null

        rewardVideoAd.prepare()
        state.applyRewardDefaults(rewardVideoAd, showOnLoad)

        val cb = callback as RewardCallback
        val id = adId
        val type = adType
        val listener = AdEventHandler(id, type, cb, state, rewardVideoAd, REWARD)
        rewardVideoAd.loader.bind(activity)
        rewardVideoAd.onEvent(AdError(17, listener))
    }

    /**
     * REWARD is separate from this class's own mode, which is 1 for rewarded ads.
     */
    private companion object {
        /**
         * This is the mode value AdEventHandler receives for rewarded ads.
         */
        const val REWARD = 2
    }
}
