/*
 * Runs the preload task for the holder on the main thread and returns its result.
 */
package ads.loader

import app.ad.AdHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdReadyWaiter(
    private val loader: NativeAdLoader,
    private val holder: AdHolder
) {
    suspend fun run() = withContext(Dispatchers.Main) {
        AdPreloadTask(holder).run()
    }
}
