package ads.loader

import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.delay

class DelayedRetryTask(
    private val owner: NativeIconAdController,
    private val activity: Activity,
    private val channels: List<AdChannelGameDTO>
) {
    /**
     * After a one-second pause, requests a new icon ad for the activity with kind 3.
     */
    suspend fun run() {
        delay(1000)
        val kind = 3
        val action = AdShowAction(channels, kind)
        owner.requestIconAd(activity, null, true, action)
    }
}
