/*
 * Handles native display events for an AdLoadCallback. Closing relaunches showNativeAd in the
 * controller's scope, a click reports onSuccess, and show reports onFailure and cancels the job
 * stored under native.
 */
package ads.control

import ad.ui.AdDisplay
import android.app.Activity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NativeCallback(
    val adListener: AdLoadCallback,
    val controller: SensorlessAdManager,
    adType: String,
    val activity: Activity
) : AdDisplay {

    override fun onClose() {
        if (SensorlessAdManager.isEnabled(controller, "native")) {
            // Replaces the previous native job rather than adding a second one, but only when
            // native is enabled for this controller.
            val adJob: Job? = controller.loadingAds["native"] as? Job
            adJob?.cancel()
            controller.loadingAds["native"] = controller.launch {
                controller.showNativeAd(activity)
            }
        }
    }

    override fun onClick() {
        adListener.onSuccess()
    }

    override fun show() {
        adListener.onFailure()
        val adJob: Job? = controller.loadingAds["native"] as? Job
        adJob?.cancel()
    }
}
