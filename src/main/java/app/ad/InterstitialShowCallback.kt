package app.ad

import ads.loader.InterstitialAd
import ads.loader.InterstitialAdController
import android.app.Activity

/**
 * One interstitial of a multiple show (ShowInterstitialJob): when it closes, the next one is shown
 * until remaining reaches 0; the last one reports to the caller's callback. Failures end the chain
 * and go to the callback.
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
        InterstitialAdController.instance.showRepeatedly(activity, type, next)
    }

    override fun onShowFailed() {
        callback?.onShowFailed()
    }

    override fun onError() {
        callback?.onError()
    }
}
