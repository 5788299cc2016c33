/*
 * Initializes ads, then runs the handler's fallback for the activity whenever the configured mode
 * is anything other than 1.
 */
package ads.loader

import android.app.Activity
import com.obvavo.ads.manager.AdConfigManager

class AdInitTask(
    private val handler: AdFailureHandler,
    private val activity: Activity
) {
    suspend fun run(): Unit {
        handler.initAd(true)
        if (AdConfigManager.getInstance().getMode() != 1) {
            handler.handleFallback(activity)
        }
    }
}
