package com.obvavo.ads.manager

import ads.loader.AdPreloadTask
import ads.loader.BaseAdListener
import ads.loader.ContinuationAdListener
import ads.loader.FloatAdManager
import ads.loader.CreateNativeAdCoroutine
import ads.loader.CreateFloatAdCoroutine
import ads.loader.NativeAdManager
import analytics.Analytics
import android.app.Activity
import android.widget.FrameLayout
import app.ad.Ad
import app.ad.AdError
import app.ad.AdHolder
import app.ad.AdStyle
import app.ad.AdType
import app.ad.FloatIconAdView
import app.ad.GameAdController
import app.cache.task.AdQueue
import app.identifier.AppUtils
import app.report.AdEvent
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.cocosplayer.component.GameV2Activity
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The load and show steps of NativeAdManager (native express) and FloatAdManager (float icon):
 * loading fills the manager's pool per activity (activityAds), showing takes a ready ad from it or
 * loads one from the queue.
 */
object ManagerFunctions {

    /**
     * Loads native express ads ahead from the channels that pass the filter, are not shown and
     * not pooled, one at a time with 1 s between; modes 1 and 2 stop after the first loaded one.
     */
    suspend fun loadNativeAdOnIo(queue: AdQueue, filter: (Any) -> Any, manager: NativeAdManager, activity: Activity, mode: Int) {
        val pool = manager.activityAds.getOrPut(activity) { Collections.synchronizedList(ArrayList()) }
        val shown = (manager.adHolders[activity] as AdHolder?)?.placementId
        val channels = queue.items.map { it.value as AdChannelGameDTO }
            .filter { filter(it) == true && it.id != shown && pool.none { held -> held.placementId == it.id } }
        for (dto in channels) {
            val holder = withContext(Dispatchers.Main) {
                CreateNativeAdCoroutine(activity, manager, dto, null).invoke(this, null) as AdHolder
            }
            if (withContext(Dispatchers.Main) { AdPreloadTask(holder).run() }) {
                pool.add(holder)
                if (mode == 1 || mode == 2) return
            } else {
                manager.markChannelUsed(dto)
            }
            delay(1000L)
        }
    }

    /**
     * Shows one native express ad at layoutParams: a pooled ready one of the next channel, else a
     * new one that gets 5 s to load; channels whose style differs from style (when given) and
     * channels that fail are passed over.
     */
    suspend fun showNativeAdOnMain(
        manager: NativeAdManager,
        activity: GameV2Activity,
        queue: AdQueue,
        style: AdStyle?,
        layoutParams: FrameLayout.LayoutParams,
        index: Int,
        scale: Float
    ) {
        val tried = ArrayList<AdChannelGameDTO>()
        while (tried.size < queue.items.size) {
            val dto = queue.next() ?: return
            if (dto in tried) continue
            tried.add(dto)
            if (style != null && AdStyle.fromCode(dto.adStyle, AdStyle.V21) != style) continue
            val pool = manager.activityAds[activity]
            var holder = pool?.firstOrNull { it.placementId == dto.id }
            if (holder != null && !holder.isReady) {
                pool?.remove(holder)
                holder = null
            }
            val candidate = holder ?: withContext(Dispatchers.Main) {
                CreateNativeAdCoroutine(activity, manager, dto, null).invoke(this, null) as AdHolder
            }
            val ready = candidate.isReady || (withTimeoutOrNull(5000L) {
                withContext(Dispatchers.Main) { AdPreloadTask(candidate).run() }
            } ?: false)
            if (ready) {
                withContext(Dispatchers.Main) {
                    val request = candidate.ad.newDisplayRequest()
                    request.layoutParams = layoutParams
                    request.listeners.listener = NativeShowListener(manager, activity, dto, candidate)
                    manager.adHolders[activity] = candidate
                    candidate.show()
                }
                manager.lastShownTime.set(System.currentTimeMillis())
                return
            }
            manager.markChannelUsed(dto)
        }
    }

    /** The show job of NativeAdManager.showNativeAd. */
    suspend fun runNativeShow(manager: NativeAdManager, activity: GameV2Activity, layoutParams: FrameLayout.LayoutParams, index: Int, scale: Float) {
        manager.prepareNativeAd(activity, layoutParams, index, scale)
    }

    /**
     * Loads float icons ahead from the channels that pass the filter and are not pooled, one at a
     * time with 1 s between; modes 1 and 2 stop after the first loaded one.
     */
    suspend fun loadFloatAdOnIo(queue: AdQueue, filter: (Any) -> Any, manager: FloatAdManager, activity: Activity, mode: Int) {
        val pool = manager.activityAds.getOrPut(activity) { Collections.synchronizedList(ArrayList()) }
        val channels = queue.items.map { it.value as AdChannelGameDTO }
            .filter { filter(it) == true && pool.none { held -> held.placementId == it.id } }
        for (dto in channels) {
            val view = withContext(Dispatchers.Main) {
                CreateFloatAdCoroutine(activity, manager, dto, null).invoke(this, null) as FloatIconAdView
            }
            if (withContext(Dispatchers.Main) { awaitFloatLoad(view) }) {
                pool.add(view)
                if (mode == 1 || mode == 2) return
            } else {
                manager.markChannelUsed(dto)
            }
            delay(1000L)
        }
    }

    /**
     * Shows a float icon: a pooled ready one, else one loaded from the queue (the first channel
     * that loads within 5 s).
     */
    suspend fun showFloatAdOnMain(manager: FloatAdManager, queue: AdQueue, activity: Activity) {
        val pool = manager.activityAds[activity]
        var view = pool?.firstOrNull { it.isReady }
        if (view == null) {
            for (i in 0 until queue.items.size) {
                val dto = queue.next() ?: return
                val candidate = withContext(Dispatchers.Main) {
                    CreateFloatAdCoroutine(activity, manager, dto, null).invoke(this, null) as FloatIconAdView
                }
                if (withTimeoutOrNull(5000L) { awaitFloatLoad(candidate) } == true) {
                    view = candidate
                    break
                }
                manager.markChannelUsed(dto)
            }
        }
        val shown = view ?: return
        pool?.remove(shown)
        shown.adApi.showOptions().listenerHolder.listener = FloatShowListener(manager, activity)
        manager.adHolders[activity] = shown
        shown.show()
        manager.lastShownTime.set(System.currentTimeMillis())
    }

    /** Loads the float icon and waits: true when loaded, false on an error or a placement in cooldown. */
    private suspend fun awaitFloatLoad(view: FloatIconAdView): Boolean = suspendCancellableCoroutine { continuation ->
        val controller = GameAdController.getInstance()
        if (controller.isInCooldown(view.adType, view.placementId, false)) {
            AppUtils.resumeSafely(continuation, false)
            return@suspendCancellableCoroutine
        }
        view.adApi.showOptions().listenerHolder.listener = ContinuationAdListener(continuation)
        Analytics.getReporter().reportAdState(controller.getUserId(), AdEvent.AD_LOAD, view.placementId, view.adType?.typeName, false)
        view.load()
    }

    /** A shown native express ad: close puts its placement in cooldown, frees the slot and reloads a second later. */
    private class NativeShowListener(
        private val manager: NativeAdManager,
        private val activity: Activity,
        private val dto: AdChannelGameDTO,
        private val holder: AdHolder
    ) : BaseAdListener(0) {
        override fun onAdShown(ad: Ad) {
            super.onAdShown(ad)
            GameAdController.getInstance().onStart()
        }

        override fun onAdError(ad: Ad, error: AdError) {
            super.onAdError(ad, error)
            manager.markChannelUsed(dto)
            GameAdController.getInstance().isInCooldown(AdType.ofName(dto.adType, AdType.FAILED_AD), dto.id, true)
        }

        override fun onAdClosed(ad: Ad) {
            GameAdController.getInstance().isInCooldown(AdType.ofName(dto.adType, AdType.FAILED_AD), dto.id, true)
            manager.activityAds[activity]?.remove(holder)
            manager.adHolders.remove(activity, holder)
            GameAdController.getInstance().onStart()
            manager.lastShownTime.set(System.currentTimeMillis())
            manager.launch {
                delay(1000L)
                manager.preloadAds(activity)
            }
        }
    }

    /** A shown float icon: close puts its placement in cooldown and frees the slot. */
    private class FloatShowListener(
        private val manager: FloatAdManager,
        private val activity: Activity
    ) : BaseAdListener(0) {
        override fun onAdClosed(ad: Ad) {
            GameAdController.getInstance().isInCooldown(ad.adType, ad.placementId, true)
            manager.adHolders.remove(activity, ad)
        }
    }
}
