/*
 * Manages native ads per activity on top of AdBaseLoader. Loading fills a shared cache queue, and
 * display picks a queued ad and hands it to NativeAdShowTask on the main dispatcher. loadAd checks
 * the mode, the expressPLS switch, the ad switch and init state, preloads when the cache queue is
 * empty, then refreshes the pool on the IO dispatcher. startLoad and showAd share the single job
 * field, so either one cancels the previously started load. showAd replays the ad recorded in
 * activeAds for that activity.
 */
package ads.loader

import android.app.Activity
import android.widget.FrameLayout
import app.ad.AdHolder
import app.ad.AdType
import com.obvavo.ads.manager.AdConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class NativeAdLoader : AdBaseLoader() {
    companion object {

        /**
         * Single shared instance, exposed to Java as a static field.
         */
        @JvmField
        val instance = NativeAdLoader()

        /** The static form of awaitLoad (AdLayoutContinuation). */
        @JvmStatic
        suspend fun awaitLoad(loader: NativeAdLoader, activity: Activity, layoutParams: FrameLayout.LayoutParams, gravity: Int, ratio: Float) =
            loader.awaitLoad(activity, layoutParams, gravity, ratio)
    }

    /**
     * Coroutine most recently started by startLoad; startLoad and showAd both cancel it before
     * doing their own work.
     */
    @JvmField
    var job: Job? = null
    @JvmField
    val adType = AdType.P_NATIVE
    /**
     * Holders per activity, kept in a ConcurrentHashMap, which rejects null keys and null values.
     */
    @JvmField
    val cache: MutableMap<Activity, MutableList<AdHolder>> = ConcurrentHashMap()

    /** The ad each activity shows or waits on now; null values allowed. */
    val activeAds: MutableMap<Activity, AdHolder?> = java.util.Collections.synchronizedMap(HashMap())

    suspend fun  showAd(activity: Activity) {
        // Stops any pending startLoad coroutine first; an activity with no active ad then shows
        // nothing.
        job?.cancel()
        val activeAd = activeAds[activity]
        if (activeAd != null) {

            // Showing touches views, so it switches to the main dispatcher.
            withContext(Dispatchers.Main) {
                ShowCachedAdLambda(activeAd).invokeSuspend()
            }
        }
        return
    }

    override fun getAdType(): AdType {

        return adType
    }

    /**
     * Only the two extended native types are accepted by this loader.
     */
    override fun getSupportedTypes(): Array<AdType> {
        return arrayOf(
            AdType.NATIVE_AD_EX,
            AdType.NATIVE_VIDEO_AD_EX,
        )
    }

    override suspend fun loadForActivity(activity: Activity) {
        // Delegates to loadAd, so the same mode and switch checks apply here.
        loadAd(activity, LoaderFactory.NATIVE_LOADER)
    }

    suspend fun  awaitLoad(activity: Activity,
                           layoutParams: FrameLayout.LayoutParams,
                           gravity: Int,ratio: Float) {
        // Returns silently when ads are off or config init has not finished; the caller gets no
        // signal.
        if (!AdConfigManager.getInstance().isAdSwitchOn() || !AdConfigManager.getInstance().isInitDone()) {
            return
        }

        val interval = AdConfigManager.getInstance().getLoadInterval()
        // Throttle example: with an interval of 30000 and a last load 10000 ms ago, 10000 < 30000,
        // so the call returns.
        if (System.currentTimeMillis() - lastLoad.get() < interval) {
            return
        }

        // Falls back to the secondary queue when the cache is still empty after preloading
        val queue = if (cacheQueue.items.size > 0) cacheQueue else {
            // The size is checked again after preload(true); if it is still empty, primaryQueue is
            // used when it exists and holds items, otherwise the call returns.
            preload(true)
            if (cacheQueue.items.size == 0) {
                val fallback = primaryQueue ?: return
                if (fallback.items.size <= 0) return
                fallback
            } else {
                cacheQueue
            }
        }
        // NativeAdShowTask runs on the main dispatcher and receives this coroutine scope in run.
        withContext(Dispatchers.Main) {
            NativeAdShowTask(this@NativeAdLoader, activity, queue, null, layoutParams, gravity, ratio).run(this)
        }
    }

    fun startLoad(
        activity: Activity,
        layoutParams: FrameLayout.LayoutParams,
        gravity: Int,
    ) {
        // Only one startLoad coroutine is kept: the previous job is cancelled before the new one
        // is stored.
        job?.cancel()
        job = launch {
            StartLoadLambda(this@NativeAdLoader, activity, layoutParams, gravity).invokeSuspend()
        }
    }

    suspend fun  loadAd(
        activity: Activity,
        filter: (it: Any) -> Boolean
    ) {
        val adMode = AdConfigManager.getInstance().getMode()
        // Mode 3 skips loading; any other mode value is passed on to AdPoolRefresher.
        if (adMode == 3) {
            return
        }
        // Requires the expressPLS switch in addition to the general ad switch and finished init.
        if (!AdConfigManager.getInstance().isSwitchOn("expressPLS")) {
            return
        }
        if (!AdConfigManager.getInstance().isAdSwitchOn() || !AdConfigManager.getInstance().isInitDone()) {
            return
        }

        // Unlike awaitLoad, there is no primaryQueue fallback: an empty cache after preloading
        // ends the call.
        val queue = if (cacheQueue.items.size > 0) cacheQueue else {
            preload(true)
            if (cacheQueue.items.size == 0) return
            cacheQueue
        }
        // The pool refresh runs on the IO dispatcher, with filter passed through to
        // AdPoolRefresher unchanged.
        withContext(Dispatchers.IO) {
            AdPoolRefresher(queue, filter, this@NativeAdLoader, activity, adMode).run()
        }

    }
}
