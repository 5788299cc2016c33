/*
 * Starts an ad load for one ad format, chosen by kind, and acts as a four-argument function of ad
 * id, ad type, foreground flag and result callback. Each branch wraps the callback in an AdDisplay
 * for that format, bound to the controller and activity. Banner, interstitial, reward and splash
 * then build a request and pass it to AdLoadStarter with a load listener. The native kinds instead
 * call the ad controller's load method directly. Formats that need a view container start nothing
 * when the controller cannot supply one.
 */
package ads.control

import ad.ui.BannerSplashLoadListener
import ad.ui.FullScreenLoadListener
import android.app.Activity
import app.ad.AdInitializer
import app.report.AdEvent
import ad.event.AdError
import analytics.Analytics
import plugin.manager.AdLoadStarter

/**
 * Holds only its three constructor values, so one instance can be invoked repeatedly for the same
 * format and activity.
 */
class AdLoadFunction(
    private val controller: SensorlessAdManager,
    private val activity: Activity,
    private val kind: Int
) : Function4<String, String, Boolean, AdLoadCallback, Unit> {

    /**
     * Takes the activity first and only reorders the arguments into the primary constructor.
     */
    constructor(activity: Activity, controller: SensorlessAdManager, kind: Int) : this(controller, activity, kind)

    // kind picks which ad format this loader handles
    override fun invoke(adId: String, adType: String, isForeground: Boolean, adListener: AdLoadCallback) {
        // Kinds 0 to 6 each have their own branch. Any other value, including a negative one,
        // falls through to the splash branch, so an unknown kind still starts a splash load.
        when (kind) {
            0 -> {
                val bannerHost = controller.getOrCreateContainer(activity, R.id.bannerAdContainer)
                // A null container means no load starts and adListener is never called, so the
                // caller gets neither success nor failure from this invocation.
                if (bannerHost != null) {
                    val adHandler = Analytics.adController()
                    val adDisplay = BannerCallback(adListener, controller, adType, activity)
                    // The AD_LOAD report is sent before the request is built, so it is recorded
                    // even if the load fails later. The native branches send no such report from
                    // here.
                    Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD, adId, adType, true)
                    val adRequest = adHandler.buildRequest(adId)
                    // The trailing 0 here and the 1 in the splash branch are the only argument
                    // that separates the two uses of BannerSplashLoadListener.
                    val listener = BannerSplashLoadListener(adId, adType, adHandler, activity, bannerHost, isForeground, adDisplay, 0)
                    // The integer given to AdError is different for each format (8 banner, 9
                    // interstitial, 10 reward, 7 splash) and travels with the listener into
                    // AdLoadStarter.
                    AdLoadStarter.runLoad(adRequest, AdError(8, listener))
                }
            }

            // Interstitial needs no container, so unlike banner it always reaches runLoad.
            1 -> {
                val adHandler = Analytics.adController()
                val adDisplay = InterstitialCallback(adListener, controller, adType, activity)
                Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD, adId, adType, true)
                val adRequest = adHandler.buildRequest(adId)
                val listener = FullScreenLoadListener(adHandler, adId, adType, activity, isForeground, adDisplay)
                AdLoadStarter.runLoad(adRequest, AdError(9, listener))
            }

            // Kinds 2 and 3 both call loadAd and differ only in their AdDisplay wrapper. Kinds 4
            // and 5 do the same with loadAdVariant. All four load into the native ad container.
            2 -> {
                val nativeHost = controller.getOrCreateContainer(activity, R.id.nativeAdContainer)
                if (nativeHost != null) {
                    val adHandler = Analytics.adController()
                    adHandler.loadAd(activity, nativeHost, adId, adType, isForeground, NativeCallback(adListener, controller, adType, activity))
                }
            }

            3 -> {
                val nativeHost = controller.getOrCreateContainer(activity, R.id.nativeAdContainer)
                if (nativeHost != null) {
                    val adHandler = Analytics.adController()
                    adHandler.loadAd(activity, nativeHost, adId, adType, isForeground, NativeInterstitialCallback(adListener, controller, adType, activity))
                }
            }

            4 -> {
                val nativeHost = controller.getOrCreateContainer(activity, R.id.nativeAdContainer)
                if (nativeHost != null) {
                    val adHandler = Analytics.adController()
                    adHandler.loadAdVariant(activity, nativeHost, adId, adType, isForeground, NativeTemplateCallback(adListener, controller, adType, activity))
                }
            }

            5 -> {
                val nativeHost = controller.getOrCreateContainer(activity, R.id.nativeAdContainer)
                if (nativeHost != null) {
                    val adHandler = Analytics.adController()
                    adHandler.loadAdVariant(activity, nativeHost, adId, adType, isForeground, NativeTemplateInterstitialCallback(adListener, controller, adType, activity))
                }
            }

            // Reward follows the interstitial flow: it needs no container and wraps the callback
            // in RewardCallback.
            6 -> {
                val adHandler = Analytics.adController()
                val adDisplay = RewardCallback(adListener, controller, adType, activity)
                Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD, adId, adType, true)
                val adRequest = adHandler.buildRequest(adId)
                val listener = FullScreenLoadListener(adId, adType, adHandler, activity, isForeground, adDisplay)
                AdLoadStarter.runLoad(adRequest, AdError(10, listener))
            }

            else -> {
                // Splash gets its own container, and a null result skips the load just as in the
                // banner branch.
                val splashHost = controller.getOrCreateContainer(activity, R.id.splashAdContainer)
                if (splashHost != null) {
                    val adHandler = Analytics.adController()
                    val adDisplay = SplashCallback(adListener, controller, adType, activity)
                    Analytics.getReporter().reportAdState(AdInitializer.getInstance().userUuid, AdEvent.AD_LOAD, adId, adType, true)
                    val adRequest = adHandler.buildRequest(adId)
                    val listener = BannerSplashLoadListener(adId, adType, adHandler, activity, splashHost, isForeground, adDisplay, 1)
                    AdLoadStarter.runLoad(adRequest, AdError(7, listener))
                }
            }
        }
    }
}
