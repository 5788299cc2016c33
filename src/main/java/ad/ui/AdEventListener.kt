/*
 * Reports an ad's show, click, close and error events to analytics and the ad reporter, and
 * forwards them to the display callback. The Ref is shared with the code that loaded the ad, so
 * every handler sees and clears the same ad object. onShow adds the ad to holder.loadedAds and
 * starts the cooldown for adType, and onClick or onClose later removes it and nulls the Ref.
 */
package ad.ui

import app.ad.AdError
import callback.AdEventCallback
import ad.sdk.AdListener
import ads.control.AdShowCooldown
import analytics.Analytics
import app.ad.AdInitializer
import app.report.AdEvent
import kotlin.jvm.internal.Ref
import plugin.manager.AdManagerProvider

/**
 * 广告事件回调：处理展示、点击、关闭、出错事件。
 * [adShown]/[adClicked] 用于防止重复处理展示与点击。
 */
class AdEventListener(
    val adId: String,
    val adType: String,
    val callback: AdDisplay,
    val adRef: Ref.ObjectRef<AdListener?>,
    val holder: AdSlotState,
) : AdEventCallback {

    /**
     * These flags make a repeated show or click callback get reported and forwarded only once per
     * listener instance.
     */
    var adShown: Boolean = false
    var adClicked: Boolean = false

    override fun onClick() {
        if (adClicked) return
        adClicked = true
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_CLICK, adId, adType, true)
        callback.onClick()
        val client = AdManagerProvider.getAdReporter()
        client.reportAdClick(adId, adType)
        holder.loadedAds.remove(adRef.element ?: return)
        adRef.element = null
    }

    override fun onClose() {
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_CLOSE, adId, adType, true)
        callback.onClose()
        holder.loadedAds.remove(adRef.element ?: return)
        adRef.element = null
    }

    override fun onError(error: AdError) {
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_ERROR, adId, adType, true)
        callback.onClose()
        // Unlike close, an error releases the ad rather than removing it from loadedAds; a null
        // Ref returns before anything is cleared.
        adRef.element?.release() ?: return
        adRef.element = null
    }

    override fun onDestroy() {
    }

    override fun onShow() {
        if (adShown) return
        adShown = true
        Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_SHOW, adId, adType, true)
        callback.show()
        val client = AdManagerProvider.getAdReporter()
        client.reportAdShow(adId, adType)
        val ad = adRef.element
        if (ad != null) {
            holder.loadedAds.add(ad)
        }
        AdShowCooldown.instance.startCooldown(adType)
    }
}
