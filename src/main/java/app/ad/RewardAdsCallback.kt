package app.ad

import ads.loader.RewardResultCallback
import android.app.Activity
import com.obvavo.cocosplayer.component.GameV2Activity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * One reward video of a chain started by [GameAdController.showAdsByType] (type 2, count videos).
 * When it closes, the rest of the chain (count - 1) follows after a second. A failed video tells a
 * game page that the reward failed.
 */
class RewardAdsCallback(
    private val host: GameAdController,
    private val activity: Activity,
    private val type: Int,
    private val count: Int,
) : RewardResultCallback {

    override fun onAdStateChanged(state: Boolean) {
        if (!state && activity is GameV2Activity) {
            activity.runOnUiThread(GameAdControllerTaskRunner(activity, 2))
        }
    }

    override fun onAdDismissed() {
        val delay = Ref.LongRef().apply { element = 1000L }
        val nextType = Ref.IntRef().apply { element = type }
        val nextCount = Ref.IntRef().apply { element = count - 1 }
        host.launch { ShowAdPairJob(delay, host, activity, nextType, nextCount).run() }
    }
}
