/*
 * Preloads interstitial ads for an activity from an ad source. Entries are kept only if they pass
 * the given filter, are not the placement of the activity's active ad, and are not already cached.
 * The kept entries are then loaded one by one on the main thread, and each wrapper that loads is
 * added to the activity's synchronized cache. Loading can stop early depending on maxAds and
 * loadAll. A one-second pause separates the attempts.
 */
package ads.loader

import android.app.Activity
import app.ad.FullScreenAdWrapper
import app.cache.task.AdSource
import app.cache.task.ChannelEntry
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AdPreloadLoop(
    private val source: AdSource,
    private val filter: (AdChannelGameDTO) -> Boolean,
    private val controller: InterstitialAdController,
    private val activity: Activity,
    private val maxAds: Int,
    private val loadAll: Boolean
) {
    suspend fun run(): List<ChannelEntry> {
        val entries = source.entries
        // The result is the filtered entry list, since also returns its receiver; it lists the
        // candidates, not the ads that actually loaded.
        return entries.filter { filter(it.value as AdChannelGameDTO) }
            .filter { entry ->
                val wrapper = controller.activeAds[activity]
                wrapper == null || wrapper.adApi.placementId != (entry.value as AdChannelGameDTO).id
            }
            .filter { entry ->
                val cache = controller.adCache[activity] ?: return@filter true
                (entry.value as AdChannelGameDTO).id !in cache.map { it.adApi.placementId }
            }
            .also { filtered: List<ChannelEntry> ->
                val cache = controller.adCache.getOrPut(activity) { java.util.Collections.synchronizedList(ArrayList()) }
                for (entry in filtered) {
                    val wrapper = withContext(Dispatchers.Main) {
                        CreateInterstitialCoroutine(activity, controller, entry.value as AdChannelGameDTO, null).invoke(this, null) as FullScreenAdWrapper
                    }
                    val loaded = withContext(Dispatchers.Main) {
                        wrapper.adLoadSuspend() as Boolean
                    }
                    if (loaded) {
                        cache.add(wrapper)
                        wrapper.adApi.placementId
                        // Because && binds tighter than ||, a maxAds of 1 or 2 stops after the
                        // first successful load, a maxAds of 3 stops there only when loadAll is
                        // true, and any other value tries every entry.
                        if (maxAds == 1 || maxAds == 2 || maxAds == 3 && loadAll) {
                            return@also
                        }
                    } else {
                        wrapper.adApi.placementId
                    }
                    // The pause also follows failed loads; it is skipped only by the early return
                    // after a success.
                    delay(1000L)
                }
            }
    }
}
