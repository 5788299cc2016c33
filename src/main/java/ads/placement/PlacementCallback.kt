package ads.placement

import ad.event.AdError
import ad.sdk.AdNetwork
import ad.sdk.BannerAdHolder
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import callback.AdEventCallback

/**
 * The listener of a placement request: shows the loaded splash in [slot] and clears the slot when
 * it closes or fails. An answer to a request that is no longer the current one is dropped.
 */
class PlacementCallback(val request: PlacementRequest, val slot: FrameLayout) : BannerAdHolder, AdEventCallback {
    private var ad: AdNetwork? = null

    override fun onLoadFailed(error: app.ad.AdError) {
        request.success.set(false)
        if (request.holder.value === this) request.holder.value = null
    }

    override fun onSplashLoaded(ad: AdNetwork) {
        if (request.holder.value !== this) {
            ad.release()
            return
        }
        this.ad = ad
        if (ad.needsContainer()) {
            slot.visibility = View.VISIBLE
            ad.attachTo(slot)
        }
        ad.prepare()
        (slot.context as? Activity)?.let { ad.loader.bind(it) }
        ad.onEvent(AdError(12, this))
    }

    override fun onShow() {
    }

    override fun onClick() {
    }

    override fun onClose() {
        ad?.release()
        ad = null
        slot.removeAllViews()
        if (request.holder.value === this) request.holder.value = null
    }

    override fun onError(error: app.ad.AdError) {
        request.success.set(false)
        onClose()
    }
}
