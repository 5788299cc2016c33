/*
 * Runs AwaitReadyTask on the main dispatcher and returns its untyped result, which LoadAdsTask
 * casts to Boolean?.
 */
package ads.loader

import app.ad.FullScreenAdWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadyCheckTask(
    private val owner: InterstitialAdController,
    private val adHolder: FullScreenAdWrapper
) {
    suspend fun run(): Any? = withContext(Dispatchers.Main) {
        AwaitReadyTask(adHolder).run()
    }
}
