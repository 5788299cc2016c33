/*
 * Shows one native ad for an activity. An ad that is already showing is re-shown. Otherwise the
 * task walks the channel queue until an ad shows, every channel has been attempted, the queue
 * returns null or the scope is cancelled. Each candidate comes from the cache when ready, or is
 * created fresh, and gets up to 5 seconds to become ready.
 */
package ads.loader

import android.app.Activity
import android.widget.FrameLayout
import app.ad.AdHolder
import app.ad.AdStyle
import app.cache.task.AdQueue
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class NativeAdShowTask(
    private val loader: NativeAdLoader,
    private val targetActivity: Activity,
    private val channelQueue: AdQueue,
    private val adStyleFilter: AdStyle?,
    private val layoutParams: FrameLayout.LayoutParams,
    private val containerId: Int,
    private val aspectRatio: Float
) {
    suspend fun run(scope: CoroutineScope) {
        val currentHolder = loader.activeAds[targetActivity]
        // An ad that is already showing is shown again, and the queue is not searched.
        if (currentHolder != null && currentHolder.ad.isShowing()) {
            loader.showAd(targetActivity)
            return
        }

        val attemptedChannels = ArrayList<AdChannelGameDTO>()
        val totalChannels = channelQueue.items.size

        // attemptedChannels only ever gains channels it lacks, so its size reaching the queue's
        // item count means each channel was skipped or failed.
        while (scope.isActive && attemptedChannels.size != totalChannels) {
            val channel = channelQueue.next() ?: break

            if (attemptedChannels.contains(channel)) continue

            val channelStyle = AdStyle.fromCode(channel.adStyle, AdStyle.V21)
            // A channel whose style differs from the requested one counts as attempted without
            // being loaded; a null filter accepts every style.
            if (adStyleFilter != null && channelStyle != adStyleFilter && !attemptedChannels.contains(channel)) {
                attemptedChannels.add(channel)
                continue
            }

            var adHolder: AdHolder? = loader.cache[targetActivity]?.firstOrNull {
                it.ad.placementId == channel.id
            }

            // A cached holder that is not ready is removed from the cache, and a new one is
            // created in its place.
            if (adHolder != null && !adHolder.ad.isReady()) {
                loader.cache[targetActivity]?.remove(adHolder)
                adHolder = null
            }

            adHolder = adHolder ?: withContext(Dispatchers.Main) {
                CreateAdChannelCoroutine(targetActivity, loader, channel, null).invoke(this, null) as AdHolder
            }

            // Set as active before the wait and cleared again below if the ad never becomes ready.
            loader.activeAds[targetActivity] = adHolder

            val adLoaded = if (adHolder.ad.isReady()) true else {
                // On timeout, withTimeoutOrNull returns null, which is treated as not loaded.
                withTimeoutOrNull(5000L) { AdReadyWaiter(loader, adHolder!!).run() } ?: false
            }

            if (!scope.isActive) break

            if (adLoaded) {
                val displayRequest = adHolder.ad.newDisplayRequest().apply {
                    this.layoutParams = this@NativeAdShowTask.layoutParams
                }

                NativeAdSlotListener(loader, channel, targetActivity, adHolder, attemptedChannels).also {
                    displayRequest.listeners.listener = it
                }

                adHolder.show()
                loader.lastShownTime.set(System.currentTimeMillis())
                return
            }

            // The failed channel is marked used on the loader, cleared as the active ad and
            // excluded from later attempts in this run.
            loader.markChannelUsed(channel)
            loader.activeAds[targetActivity] = null
            attemptedChannels.add(channel)
        }
    }
}
