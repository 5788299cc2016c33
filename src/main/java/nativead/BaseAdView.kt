package nativead

import android.app.Activity
import app.ad.Ad
import app.ad.AdError
import app.ad.AdType
import app.cache.task.AdLoaderSpec

/**
 * Base of the native ad views: the ad shown (nativeAd, given to the listeners as sourceAd), the
 * request that holds the listener, and the layout the view's frame is filled with.
 */
abstract class BaseAdView(
    @JvmField val activity: Activity,
    @JvmField val spec: AdLoaderSpec,
    @JvmField val adRequest: Any,
    @JvmField val nativeAd: Ad
) {
    @JvmField
    val sourceAd: Ad = nativeAd

    /** The layout the frame is filled with. */
    var contentLayout = 0
        private set

    /** Set once the frame is filled (ContainerAction). */
    @JvmField
    var filled = false

    fun setContentView(layoutId: Int) {
        contentLayout = layoutId
    }

    open fun getAdType(): AdType? = nativeAd.adType

    /** Filled and not on screen yet. */
    open fun isReady(): Boolean = filled && !isVisible()

    abstract fun isVisible(): Boolean

    open fun onAdFailed(ad: Ad, adError: AdError) {}
}
