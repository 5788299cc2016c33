/*
 * Wraps a native ad in a hidden FrameLayout added to one of the activity's container layers, in
 * two modes chosen by the constructor. Mode 0 takes an AdLoader with an AdLoaderRequest, and mode
 * 1 takes an AdHolder with an AdDisplayRequest. Failure paths report to the request's listener,
 * cast to AdStateListener, and are skipped when no listener is set. load and show act on the frame
 * through ContainerAction only when the frame exists; a missing container layer makes load report
 * LOAD_FAILED, and show reports SHOW_FAILED whenever isReady is false.
 */
package nativead

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ad.AdHolder
import app.ad.AdLoader
import app.ad.AdType
import app.ad.AdUnit
import app.ads.contract.AdDisplay
import app.ads.contract.AdView
import app.ads.display.AdDisplayRequest
import app.ads.display.AdLoaderRequest
import app.cache.task.AdLoaderSpec
import app.cache.task.OptionalView
import app.ad.AdError
import app.listener.AdStateListener
import app.identifier.AppUtils
import com.obvavo.ads.manager.AdConfigManager

class NativeAdView : BaseAdView, AdView, AdDisplay {
    /**
     * 0 for the AdLoader constructor and 1 for the AdHolder one; onAdFailed, load and show branch
     * on it to choose the request type that adRequest is cast to.
     */
    @JvmField
    val mode: Int
    /**
     * Holds the frame added to the container layer; it stays empty when the activity has no such
     * layer, which isVisible and load treat as absent.
     */
    @JvmField
    val visibilityHolder = OptionalView.empty()

    constructor(activity: Activity, mapWrapper: AdLoaderSpec, nativeAd: AdLoader) : super(
        activity,
        mapWrapper,
        AdLoaderRequest(),
        nativeAd
    ) {
        mode = 0
        // Mode 0 always uses container layer 1.
        val containerLayer = AppUtils.getContainerLayer(activity, 1)
        if (containerLayer != null) {
            val frameLayout = FrameLayout(activity)
            // The frame fills the layer's width and wraps its content height, and it starts GONE,
            // so isVisible is false right after construction.
            containerLayer.addView(frameLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            frameLayout.visibility = View.GONE
            visibilityHolder.value = frameLayout
        }
        setContentView(2131361851)
    }

    constructor(activity: Activity, mapWrapper: AdLoaderSpec, nativeAd: AdHolder) : super(
        activity,
        mapWrapper,
        AdDisplayRequest(),
        nativeAd
    ) {
        mode = 1
        var containerLayer = AppUtils.getContainerLayer(activity, 1)

        val exLayout = AdConfigManager.getInstance().isExLayoutEnabled()
        val currentType = getAdType()
        // Extended native types get their own layer when the extended layout is enabled
        if (exLayout && (currentType == AdType.NATIVE_AD_EX || currentType == AdType.NATIVE_VIDEO_AD_EX)) {
            // Example: with the extended layout on and type NATIVE_VIDEO_AD_EX, layer 3 is used;
            // any other type, or the extended layout off, gives layer 2.
            containerLayer = AppUtils.getContainerLayer(activity, 3)
        } else {
            containerLayer = AppUtils.getContainerLayer(activity, 2)
        }

        // Same frame setup as mode 0, but in the chosen layer.
        if (containerLayer != null) {
            val frameLayout = FrameLayout(activity)
            containerLayer.addView(frameLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            frameLayout.visibility = View.GONE
            visibilityHolder.value = frameLayout
        }
        setContentView(2131361848)
    }

    /**
     * Valid only in mode 1; in mode 0, adRequest is an AdLoaderRequest and this cast throws.
     */
    override val adInfo: AdDisplayRequest
        get() = adRequest as AdDisplayRequest

    /**
     * Relays the failure with sourceAd rather than the ad argument, and does nothing when no
     * listener is set.
     */
    override fun onAdFailed(ad: AdUnit, adError: AdError) {
        when (mode) {
            0 -> {
                val listener = (adRequest as AdLoaderRequest).listener.value
                if (listener != null) {
                    (listener as AdStateListener).onAdFailed(sourceAd, adError)
                }
            }

            else -> {
                val listener = (adRequest as AdDisplayRequest).listener.value
                if (listener != null) {
                    (listener as AdStateListener).onAdFailed(sourceAd, adError)
                }
            }
        }
    }

    /**
     * False when there is no frame; otherwise true only while the frame is VISIBLE.
     */
    override fun isVisible(): Boolean {
        val holder = this.visibilityHolder
        return if (!holder.isPresent()) {
            false
        } else {
            (holder.value as FrameLayout).visibility == View.VISIBLE
        }
    }

    override fun load() {
        when (mode) {
            0 -> {
                // Mode 0 uses ContainerAction kind 1 and mode 1 uses kind 0; both run only when
                // the frame exists.
                val action = ContainerAction(1, this)
                val holder = visibilityHolder
                holder.ifPresent(action)
                // Without a frame the ad has nowhere to go, so LOAD_FAILED is sent to the
                // listener.
                if (holder.value == null) {
                    val listener = (adRequest as AdLoaderRequest).listener.value
                    if (listener != null) {
                        (listener as AdStateListener).onAdFailed(sourceAd, AdError.LOAD_FAILED)
                    }
                }
            }
            else -> {
                val action = ContainerAction(0, this)
                val holder = visibilityHolder
                holder.ifPresent(action)
                if (holder.value == null) {
                    val listener = (adRequest as AdDisplayRequest).listener.value
                    if (listener != null) {
                        (listener as AdStateListener).onAdFailed(sourceAd, AdError.LOAD_FAILED)
                    }
                }
            }
        }
    }

    override fun show() {
        when (mode) {
            0 -> {
                // When the ad is ready, ContainerAction kind 2 runs on the frame and the method
                // returns; a ready ad with no frame returns silently.
                if (isReady()) return visibilityHolder.ifPresent(ContainerAction(2, this))
                val listener = (adRequest as AdLoaderRequest).listener.value
                if (listener != null) {
                    (listener as AdStateListener).onAdFailed(sourceAd, AdError.SHOW_FAILED)
                }
            }

            else -> {
                if (isReady()) return visibilityHolder.ifPresent(ContainerAction(2, this))
                val listener = (adRequest as AdDisplayRequest).listener.value
                if (listener != null) {
                    (listener as AdStateListener).onAdFailed(sourceAd, AdError.SHOW_FAILED)
                }
            }
        }
    }

    override fun destroy() {
        when (mode) {
            0 -> nativeAd.destroy()
            else -> nativeAd.destroy()
        }
    }

    /**
     * Valid only in mode 0; in mode 1, adRequest is an AdDisplayRequest and this cast throws.
     */
    override val nativeAdInfo: AdLoaderRequest
        get() = adRequest as AdLoaderRequest
}
