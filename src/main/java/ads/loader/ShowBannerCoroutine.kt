package ads.loader

import com.obvavo.cocosplayer.component.GameV2Activity
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a banner in the game activity (run on the main thread by MainShowRoutine).
 */
class ShowBannerCoroutine(
    private val controller: BannerAdController,
    private val activity: GameV2Activity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.showBanner(activity)
    }
}
