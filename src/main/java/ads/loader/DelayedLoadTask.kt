/*
 * Waits one second, empties the activity's slot in activeAds, then asks the controller to load
 * again from the given channels with AdShowAction kind 0.
 */
package ads.loader

import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.delay

class DelayedLoadTask(
    private val owner: InterstitialAdController,
    private val activity: Activity,
    private val channels: List<AdChannelGameDTO>
) {
    suspend fun run() {
        delay(1000)
        val map = owner.activeAds
        map[activity] = null
        val action = AdShowAction(channels, 0)
        owner.loadAd(activity, true, action)
    }
}
