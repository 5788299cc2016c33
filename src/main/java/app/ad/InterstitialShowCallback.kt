package app.ad

import ads.loader.InterstitialAd
import ads.loader.InterstitialAdController
import android.app.Activity
import com.obvavo.ads.manager.AdConfigManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One interstitial of a multiple show (ShowInterstitialJob): when it closes, the next one is shown
 * (after the show interval) until remaining reaches 0; the last one reports to the caller's
 * callback. Failures end the chain and go to the callback.
 */
class InterstitialShowCallback(
    private val callback: InterstitialAd?,
    private val remaining: Int,
    private val host: GameAdController,
    private val activity: Activity,
    private val type: AdType?,
) : InterstitialAd {

    override fun onAdShown() {
        callback?.onAdShown()
    }

    override fun onAdClosed() {
        val next = if (remaining > 0) {
            InterstitialShowCallback(callback, remaining - 1, host, activity, type)
        } else {
            callback
        }
        // The show rule refuses a show within showIntersIntervalTime of this close: wait it out.
        host.launch {
            delay(AdConfigManager.getInstance().getLong("showIntersIntervalTime", 1000L))
            InterstitialAdController.instance.show(activity, type, next)
        }
    }

    override fun onShowFailed() {
        callback?.onShowFailed()
    }

    override fun onError() {
        callback?.onError()
    }
}
