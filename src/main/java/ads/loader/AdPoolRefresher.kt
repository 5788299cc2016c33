/*
 * Fills an activity's ad cache. It keeps only channels that pass the filter, are not the active ad
 * and are not already cached. It then creates and preloads each of them on the main thread, adding
 * loaded holders to the pool; modes 1 and 2 stop after the first success.
 */
package ads.loader

import android.app.Activity
import app.ad.AdHolder
import app.cache.task.AdSource
import app.cache.task.ChannelEntry
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AdPoolRefresher(
    private val adSource: AdSource,
    private val filter: (AdChannelGameDTO) -> Boolean,
    private val loader: NativeAdLoader,
    private val activity: Activity,
    private val mode: Int
) {
    suspend fun run(): List<ChannelEntry> {
        val allChannels = adSource.entries

        val filteredChannels = allChannels
            .filter { filter(it.value as AdChannelGameDTO) }
            .filter { channelEntry ->
                val channel = channelEntry.value as AdChannelGameDTO
                loader.activeAds[activity]?.let { it.ad.placementId != channel.id } ?: true
            }.filter { channelEntry ->
                val channel = channelEntry.value as AdChannelGameDTO
                val cached = loader.cache[activity]
                !(cached?.map { it.ad.placementId }?.contains(channel.id) ?: false)
            }

        // On first use, creates an empty synchronized pool and stores it, so later cache lookups
        // for this activity return this same list.
        val cachePool = loader.cache[activity] ?: Collections.synchronizedList(ArrayList<AdHolder>()).also {
            loader.cache[activity] = it
        }

        for (entry in filteredChannels) {
            val channel = entry.value as AdChannelGameDTO
            val loader = withContext(Dispatchers.Main) { CreateAdChannelCoroutine(activity, loader, channel, null).invoke(this, null) as AdHolder }

            val loaded = withContext(Dispatchers.Main) { AdPreloadTask(loader).run() }

            if (loaded) {
                cachePool.add(loader)

                // Example: mode 1 with three channels where the second loads. The first fails and
                // is followed by a 1 s delay, then the second is added and the loop ends without a
                // delay.
                if (mode == 1 || mode == 2) {
                    break
                }
            }

            delay(1000L)
        }

        // Returns the whole filtered list, including channels that failed or were never tried
        // after a break.
        return filteredChannels
    }
}
