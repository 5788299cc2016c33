/*
 * Handles banner display events for an AdLoadCallback. Closing restarts banner loading in the
 * controller's coroutine scope, a click forwards onSuccess, and show forwards onFailure. The
 * current job is kept in the controller's loadingAds map under the key banner.
 */
package ads.control

import ad.ui.AdDisplay
import android.app.Activity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BannerCallback(
    val adListener: AdLoadCallback,
    val controller: SensorlessAdManager,
    adType: String,
    val activity: Activity
) : AdDisplay {

    override fun onClose() {
        if (SensorlessAdManager.isEnabled(controller, "banner")) {
            // The cast gives null when the entry is missing or not a Job, and then nothing is
            // cancelled. Cancelling before relaunching keeps at most one banner job tracked.
            val bannerAdJob: Job? = controller.loadingAds["banner"] as? Job
            bannerAdJob?.cancel()
            controller.loadingAds["banner"] = controller.launch {
                bannerLoadCoroutine(activity)
            }
        }
    }

    override fun onClick() {
        adListener.onSuccess()
    }

    override fun show() {
        adListener.onFailure()
        // Cancels any pending banner job after reporting, so no reload keeps running.
        val adJob: Job? = controller.loadingAds["banner"] as? Job
        adJob?.cancel()
    }
}
