/*
 * Runs AdAvailabilityWaiter for one loader and callback on the main dispatcher and returns
 * whatever result it produces.
 */
package ads.loader

import app.ad.AdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowOnMainTask(
    private val owner: NativeIconAdController,
    private val adItem: AdLoader,
    private val callback: AdCallback?
) {
    suspend fun run(): Any? = withContext(Dispatchers.Main) {
        AdAvailabilityWaiter(adItem, callback).run()
    }
}
