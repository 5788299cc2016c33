package app.ad

import ads.loader.AdStateManager
import android.app.Activity

/**
 * Splash ads: their channels as the other managers keep them; a splash is loaded and shown at once
 * by GameAdController.showSplashAd, so the preload only reads the channels.
 */
class SplashAdManager : AdStateManager() {

    companion object {
        /** The one splash manager. */
        @JvmField
        val instance = SplashAdManager()

        @JvmStatic
        fun getInstance(): SplashAdManager = instance
    }

    override val primaryAdType: AdType
        get() = AdType.P_SPLASH

    override val supportedAdTypes: Array<AdType> = arrayOf(
        AdType.SPLASH_AD,
        AdType.SPLASH_HOT_START_AD,
        AdType.NATIVE_SPLASH_AD,
        AdType.NATIVE_SPLASH_HOT_START_AD
    )

    override suspend fun preloadAds(activity: Activity) {
        refreshQueues(false)
    }

    /** Shows a splash over the activity; count and isHot as GameAdController.showSplashAd takes them. */
    fun showSplashAd(activity: Activity, count: Int, isHot: Boolean) {
        GameAdController.showSplashAd(activity, count, isHot)
    }
}
