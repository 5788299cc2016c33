/*
 * Waits one second and then asks the manager to request an icon ad for the activity and loader,
 * passing true and an AdShowAction built from the ads with 4.
 */
package ads.loader

import android.app.Activity
import app.ad.AdLoader
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.delay

class DelayedLoadCoroutine(
    private val manager: NativeIconAdManager,
    private val activity: Activity,
    private val loader: AdLoader,
    private val ads: List<AdChannelGameDTO>
) {
    suspend fun run() {
        delay(1000L)
        val callback = AdShowAction(ads, 4)
        manager.requestIconAd(activity, loader, true, callback)
    }
}
