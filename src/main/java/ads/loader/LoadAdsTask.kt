/*
 * Picks and shows one interstitial for an activity by walking a shared channel queue. For each
 * channel matching the requested type and style, it reuses a ready cached wrapper with the same
 * placement id or creates a new one on the main thread and waits up to five seconds for it to
 * become ready. The first ready ad gets an AdLoadListener and is shown, while failed channels are
 * marked used and collected as skipped. The isLoading flag allows one run at a time per
 * controller.
 */
package ads.loader

import android.app.Activity
import app.ad.AdStyle
import app.ad.AdType
import app.ad.FullScreenAdWrapper
import app.cache.task.AdQueue
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class LoadAdsTask(
    private val owner: InterstitialAdController,
    private val queueRef: Ref.ObjectRef<AdQueue>,
    private val adType: AdType?,
    private val adStyle: AdStyle?,
    private val activity: Activity,
    private val callback: InterstitialAd?
) {
    private var holder: MutableMap<Activity, FullScreenAdWrapper?> = owner.activeAds

    /**
     * Returns at once if another run holds isLoading; the finally block releases the flag on every
     * exit, including an exception or cancellation.
     */
    suspend fun run() {
        val locked = owner.isLoading
        if (locked.get()) {
            return
        }
        locked.set(true)
        try {

        val queue = queueRef

        val skipped = ArrayList<AdChannelGameDTO>()
        // The loop bound is the queue size read once here; for example, three items that all
        // mismatch adType are skipped one by one, and the loop stops after the third.
        val size = queue.element.items.size
        var readyWrapper: FullScreenAdWrapper? = null
        var readyItem: AdChannelGameDTO? = null
        // Walk the queue until every channel was skipped, the queue runs dry or an ad is ready
        while (skipped.size != size) {
            val item = queue.element.next()
            if (item == null) {
                break
            }
            if (!skipped.contains(item)) {
                // A channel whose style code is unknown counts as MULTI_STYLE; a null adType or
                // adStyle accepts every channel.
                val style = AdStyle.fromCode(item.adStyle, AdStyle.MULTI_STYLE)
                if (adType == null || item.adType == adType.typeName || skipped.contains(item)) {
                    if (adStyle == null || style == adStyle || skipped.contains(item)) {
                        val cache = owner.adCache[activity]
                        var wrapper: FullScreenAdWrapper? = null
                        if (cache != null) {
                            val iterator = cache.iterator()
                            while (iterator.hasNext()) {
                                val curr = iterator.next()
                                val matched = curr.adApi.placementId == item.id
                                if (matched) {
                                    wrapper = curr
                                    break
                                }
                            }
                        }
                        var adWrapper: FullScreenAdWrapper? = wrapper
                        // A cached wrapper that is no longer ready is removed from the activity's
                        // cache so it is not picked again, and a fresh one is created instead.
                        if (wrapper != null && !wrapper.adApi.isReady()) {
                            val cache2 = owner.adCache[activity]
                            if (cache2 != null) {
                                cache2.remove(wrapper)
                            }
                            adWrapper = null
                        }
                        val loadedWrapper = adWrapper ?: withContext(Dispatchers.Main) {
                            CreateInterstitialCoroutine(activity, owner, item, null).invoke(this, null) as FullScreenAdWrapper
                        }
                        holder[activity] = loadedWrapper

                        val ready = if (loadedWrapper.adApi.isReady()) {
                            loadedWrapper.adApi.placementId
                            true
                        } else {
                            // A timeout yields null, which is treated as not ready, so each
                            // channel costs at most 5000 ms of waiting.
                            val checked = withTimeoutOrNull(5000L) {
                                ReadyCheckTask(owner, loadedWrapper).run()
                            } as Boolean?
                            checked ?: false
                        }

                        if (ready) {
                            readyWrapper = loadedWrapper
                            readyItem = item
                            break
                        }

                        // Failed channels collect in skipped, which becomes the pending list
                        // handed to AdLoadListener and, after a close, to DelayedLoadTask.
                        owner.markChannelUsed(item)
                        holder[activity] = null
                        skipped.add(item)
                    } else {
                        skipped.add(item)
                    }
                } else {
                    skipped.add(item)
                }
            }
        }

        if (readyWrapper != null && readyItem != null) {
            readyWrapper.adApi.placementId
            // The slot holds the ad shown now: a reload after the last close (DelayedLoadTask)
            // may have emptied it during the wait, and an empty slot below means "nothing shown".
            holder[activity] = readyWrapper
            readyWrapper.adApi.events().dispatcher.listener =
                AdLoadListener(owner, activity, readyItem, callback, readyWrapper, skipped)
            readyWrapper.show()
            owner.lastShownTime.set(System.currentTimeMillis())
        }

        // If no channel produced a ready ad, the slot is still empty here and the caller gets
        // onError.
        if (holder[activity] == null) {
            callback?.onError()
        }
        } finally { locked.set(false) }
    }
}
