/*
 * Walks an activity's ad queue to find one native icon ad that can be shown. For each channel, it
 * reuses a ready cached loader or creates one on the main thread. It records the loader in the
 * manager's activityLoaders and waits up to ten seconds for it. The first loader that succeeds is
 * shown and ends the loop. A failed loader is released and its channel is marked processed. If no
 * loader is left recorded at the end, the callback's onError is called.
 */
package ads.loader

import android.app.Activity
import android.widget.FrameLayout
import app.ad.AdLoader
import app.ad.AdStyle
import app.cache.task.AdQueue
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class AdPreloadCoroutine(
    private val manager: NativeIconAdManager,
    private val activity: Activity,
    private val adQueue: AdQueue,
    private val showOnReady: Boolean,
    private val layoutParams: FrameLayout.LayoutParams,
    private val containerId: Int,
    private val density: Float,
    private val callback: AdCallback?
) {
    suspend fun run(scope: CoroutineScope) {
        val existingLoader = manager.activityLoaders[activity]
        // An already loaded loader for this activity is handed to CancelAndReloadJob in the
        // manager's own scope, so it runs apart from this coroutine.
        if (existingLoader?.adApi?.isLoaded() == true) {
            val cancelJob = CancelAndReloadJob(manager, activity)
            manager.launch { cancelJob.run() }
        }

        val processed = ArrayList<AdChannelGameDTO>()
        val totalAds = adQueue.items.size

        // The loop ends when every queued item has been marked processed, when the scope is
        // cancelled, or when the queue returns null; a repeated item is skipped without being
        // counted again.
        while (scope.isActive && processed.size != totalAds) {
            val ad = adQueue.next() ?: break
            if (ad in processed) {
                continue
            }

            // V51-style channels are counted as processed but never loaded.
            if (AdStyle.fromCode(ad.adStyle, AdStyle.MULTI_STYLE) == AdStyle.V51) {
                processed.add(ad)
                continue
            }

            // A cached loader for the same placement is reused only if it is ready; a stale one is
            // removed from the cache, so a new loader is created in its place.
            val cachedLoader = manager.cacheMap[activity]
                ?.firstOrNull { it.adApi.placementId == ad.id }
                ?.let { loader ->
                    if (loader.adApi.isReady()) loader else {
                        manager.cacheMap[activity]?.remove(loader)
                        null
                    }
                }

            val loader = cachedLoader ?: withContext(Dispatchers.Main) {
                CreateNativeIconCoroutine(activity, manager as NativeIconAdController, ad, null).invoke(this, null) as AdLoader
            }

            manager.activityLoaders[activity] = loader

            // A ready loader counts as a success at once; otherwise a timeout from
            // withTimeoutOrNull yields null, which becomes false.
            val loadResult = if (loader.adApi.isReady()) {
                loader.adApi.placementId
                true
            } else {
                withTimeoutOrNull(10000L) {
                    AdShowCoroutine(manager, loader, callback).run() as Boolean
                } ?: false
            }

            // This check comes after the possible ten-second wait, so a cancelled scope never
            // shows an ad; the loader stays in activityLoaders, so onError is not called.
            if (!scope.isActive) {
                break
            }

            // On success, the show options take autoRefresh from showOnReady, and the listener
            // receives the processed list of channels that failed before this one.
            if (loadResult) {
                val request = loader.adApi.showOptions()
                request.autoRefresh = showOnReady
                request.listenerHolder.listener = SwitchAdListener(
                    owner = manager as NativeIconAdController,
                    adConfig = ad,
                    callback = callback,
                    activity = activity,
                    adItem = loader,
                    channels = processed,
                    0
                )
                loader.show()
                manager.lastPreloadTime.set(System.currentTimeMillis())
                break
            }

            manager.releaseAd(ad)
            manager.activityLoaders[activity] = null
            processed.add(ad)
        }

        // A null entry here means no attempt succeeded, for example when every channel failed or
        // the queue ran out.
        if (manager.activityLoaders[activity] == null) {
            callback?.onError()
        }
    }
}
