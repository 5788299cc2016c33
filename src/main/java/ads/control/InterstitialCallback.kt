/*
 * Handles interstitial display events for an AdLoadCallback. Closing relaunches showInterstitialAd
 * in the controller's scope, a click reports onSuccess, and show reports onFailure and cancels the
 * pending inters job.
 */
package ads.control

import ad.ui.AdDisplay
import android.app.Activity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InterstitialCallback(
    val adListener: AdLoadCallback,
    val controller: SensorlessAdManager,
    adType: String,
    val activity: Activity
) : AdDisplay {

    override fun onClose() {
        if (SensorlessAdManager.isEnabled(controller, "inters")) {
            // Any running inters job is cancelled first, so the job stored under inters is always
            // the most recent launch.
            val adJob: Job? = controller.loadingAds["inters"] as? Job
            adJob?.cancel()
            controller.loadingAds["inters"] = controller.launch {
                controller.showInterstitialAd(activity, true)
            }
        }
    }

    override fun onClick() {
        adListener.onSuccess()
    }

    override fun show() {
        adListener.onFailure()
        val adJob: Job? = controller.loadingAds["inters"] as? Job
        adJob?.cancel()
    }
}
