package ads.loader

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import app.ad.AdLoader
import app.ad.AdType
import app.cache.task.AdQueue
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Native icon ads: loads icons ahead per activity (cacheMap) and shows one at a place of the
 * activity (channelAdLoader); a closed icon is reloaded a second later.
 */
class NativeIconAdController : AdStateManager(), NativeIconAdManager {

    companion object {
        /** The one icon manager. */
        val instance by lazy { NativeIconAdController() }

        /** The static form of prepareNativeDynamic (NativeLoadContinuation). */
        @JvmStatic
        suspend fun prepareNativeDynamic(
            controller: NativeIconAdController,
            activity: Activity,
            layoutParams: FrameLayout.LayoutParams?,
            index: Int,
            force: Boolean,
            scale: Float
        ) = controller.prepareNativeDynamic(activity, layoutParams, index, force, scale)
    }

    override val supportedAdTypes: Array<AdType> = arrayOf(
        AdType.NATIVE_ICON_AD,
        AdType.NATIVE_VIDEO_ICON_AD
    )

    /** The icon each activity shows or waits on now; null values allowed. */
    val loadedAds: MutableMap<Activity, AdLoader?> = Collections.synchronizedMap(HashMap())

    /** Loaded icons per activity, waiting to be shown. */
    override val cacheMap: MutableMap<Activity, MutableList<AdLoader>> = ConcurrentHashMap()

    /** While set, only V51 icons are taken. */
    val refreshing = AtomicBoolean(false)

    val lastCloseTime = AtomicLong(0L)

    override val activityLoaders: MutableMap<Activity, AdLoader?>
        get() = loadedAds

    override val lastPreloadTime: AtomicLong
        get() = lastShownTime

    override fun releaseAd(dto: AdChannelGameDTO) = markChannelUsed(dto)

    override suspend fun preloadAds(activity: Activity) {
        requestIconAd(activity, null, false, LoaderFactory.NATIVE_LOADER)
    }

    /** The queue to show from: the config's channels, refreshed once, else the start's channels. */
    private suspend fun pickQueue(): AdQueue? {
        if (fallbackQueue.items.isEmpty()) refreshQueues(true)
        return fallbackQueue.takeIf { it.items.isNotEmpty() }
            ?: primaryQueue?.takeIf { it.items.isNotEmpty() }
    }

    /**
     * Loads icons ahead for the activity from the channels that pass the filter and are not
     * cached yet, one at a time, stopping after the first loaded one unless force. A closed icon
     * (closed) is destroyed first.
     */
    override suspend fun requestIconAd(
        activity: Activity,
        closed: AdLoader?,
        force: Boolean,
        filter: (AdChannelGameDTO) -> Boolean
    ) {
        if (closed != null) {
            withContext(Dispatchers.Main) { closed.destroy() }
        }
        val queue = pickQueue() ?: return
        val cache = cacheMap.getOrPut(activity) { Collections.synchronizedList(ArrayList()) }
        val channels = queue.items.map { it.value as AdChannelGameDTO }
            .filter { filter(it) }
            .filter { dto -> cache.none { it.placementId == dto.id } }
        for (dto in channels) {
            val loader = withContext(Dispatchers.Main) {
                CreateNativeIconCoroutine(activity, this@NativeIconAdController, dto, null).invoke(this, null) as AdLoader
            }
            if (AdShowCoroutine(this, loader, null).run() as Boolean) {
                cache.add(loader)
                if (!force) return
            } else {
                markChannelUsed(dto)
            }
            delay(1000L)
        }
    }

    /** Shows one icon at the place given by layoutParams; the callback hears how it went. */
    suspend fun showContainer(activity: Activity, layoutParams: FrameLayout.LayoutParams, index: Int, callback: AdCallback?) {
        val queue = pickQueue()
        if (queue == null) {
            callback?.onError()
            return
        }
        withContext(Dispatchers.Main) {
            channelAdLoader(queue, this@NativeIconAdController, activity, layoutParams, index, callback)
        }
    }

    /**
     * The game's icon request: shows an icon at layoutParams (top right when none); force reloads
     * the channels from the config first. The scale is the game's, the stand-in icon keeps its size.
     */
    suspend fun prepareNativeDynamic(
        activity: Activity,
        layoutParams: FrameLayout.LayoutParams?,
        index: Int,
        force: Boolean,
        scale: Float
    ) {
        if (force) refreshQueues(true)
        showContainer(activity, layoutParams ?: FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END), index, null)
    }

    /** An icon in place of an interstitial (GameAdController.showNativeIconOrInterstitial). */
    fun showNativeAd(activity: Activity, callback: AdCallback?) {
        launch {
            showContainer(activity, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END), 1, callback)
        }
    }

    /** Removes the icon the activity shows (closeNativeIconAd). */
    fun closeIconAd(activity: Activity) {
        loadedAds.put(activity, null)?.destroy()
    }

    /** Back in the activity: load icons ahead again. */
    fun onActivityResumed(activity: Activity) {
        launch { preloadAds(activity) }
    }
}
