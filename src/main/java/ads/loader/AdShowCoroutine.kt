/*
 * Runs AdAvailabilityWaiter for the loader on the main dispatcher and returns its result untyped;
 * AdPreloadCoroutine casts that result to Boolean.
 */
package ads.loader

import app.ad.AdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdShowCoroutine(
    private val manager: NativeIconAdManager,
    private val loader: AdLoader,
    private val callback: AdCallback?
) {
    suspend fun run(): Any? = withContext(Dispatchers.Main) {
        AdAvailabilityWaiter(loader, callback).run()
    }
}
