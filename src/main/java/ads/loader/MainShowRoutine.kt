/*
 * A suspend lambda that, when invoked, switches to the main dispatcher and runs a
 * ShowBannerCoroutine built from the stored controller and activity.
 */
package ads.loader

import com.obvavo.cocosplayer.component.GameV2Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainShowRoutine(
    private val controller: BannerAdController,
    private val activity: GameV2Activity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main, ShowBannerCoroutine(controller, activity))
    }
}
