package ads.loader

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ad.AdResultCallback
import app.ad.AdTask
import app.ad.AdType
import app.ad.BannerAdView
import app.ad.BannerSlot
import app.ad.GameAdController
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Banners: one banner per activity in the banner container at the bottom (or the top, when
 * GameAdController.topBanner is set). A new banner replaces the shown one once it has loaded.
 */
class BannerAdController : AdStateManager() {

    companion object {
        /** The one banner manager. */
        val instance by lazy { BannerAdController() }

        private const val CONTAINER_TAG = "bannerContainer"

        /** The activity's banner container, added over its content the first time. */
        @JvmStatic
        fun getBannerContainer(activity: Activity): FrameLayout {
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: activity.window.decorView as ViewGroup
            content.findViewWithTag<FrameLayout>(CONTAINER_TAG)?.let { return it }
            val gravity = if (GameAdController.getInstance().topBanner) Gravity.TOP else Gravity.BOTTOM
            return FrameLayout(activity).also {
                it.tag = CONTAINER_TAG
                content.addView(it, FrameLayout.LayoutParams(-1, -2, gravity or Gravity.CENTER_HORIZONTAL))
            }
        }
    }

    override val primaryAdType: AdType
        get() = AdType.P_BANNER

    override val supportedAdTypes: Array<AdType> = arrayOf(AdType.BANNER_AD)

    /** The banner each activity shows. */
    @JvmField
    val bannerViews: MutableMap<Activity, BannerSlot> = ConcurrentHashMap()

    /** The activities a showBanner runs for now, so refresh ticks do not start a second one. */
    private val busy: MutableMap<Activity, Boolean> = ConcurrentHashMap()

    private var refreshJob: Job? = null

    /**
     * The banner refresh of the game activity: AdTask kind 0 now and then every second while the
     * activity lives; it shows a banner once showBannerIntervalTime has passed since the last.
     */
    fun startRefresh(activity: Activity) {
        refreshJob?.cancel()
        refreshJob = launch {
            while (!activity.isFinishing && !activity.isDestroyed) {
                AdTask(0, activity).run()
                delay(1000L)
            }
        }
    }

    /** Banners load when shown; ahead of that only the channels are read. */
    override suspend fun preloadAds(activity: Activity) {
        refreshQueues(false)
    }

    /**
     * Loads banners from the channels in turn into the container; the first that loads replaces
     * the shown one. A failed channel is marked used and the next one tried.
     */
    suspend fun showBanner(activity: Activity) {
        if (busy.put(activity, true) != null) return
        try {
            loadInto(activity)
        } finally {
            busy.remove(activity)
        }
    }

    private suspend fun loadInto(activity: Activity) {
        if (fallbackQueue.items.isEmpty()) refreshQueues(true)
        val queue = fallbackQueue.takeIf { it.items.isNotEmpty() }
            ?: primaryQueue?.takeIf { it.items.isNotEmpty() } ?: return
        repeat(queue.items.size) {
            val dto = queue.next() ?: return
            val (view, loaded) = withContext(Dispatchers.Main) {
                val view = FetchAdChannelCoroutine(activity, this@BannerAdController, dto, null).invoke(this, null) as BannerAdView
                view.visibility = View.INVISIBLE
                getBannerContainer(activity).addView(view, FrameLayout.LayoutParams(-1, -2))
                view to loadBannerAd(view, ResultCallback(activity, view))
            }
            if (loaded) {
                withContext(Dispatchers.Main) { place(activity, view) }
                markChannelUsed(dto)
                return
            }
            withContext(Dispatchers.Main) { (view.parent as? ViewGroup)?.removeView(view) }
            markChannelUsed(dto)
        }
    }

    /** Shows the loaded banner and drops the one shown before. */
    private fun place(activity: Activity, view: BannerAdView) {
        val container = getBannerContainer(activity)
        bannerViews.put(activity, BannerSlot(view, System.currentTimeMillis()))?.let {
            it.ad.destroy()
            container.removeView(it.ad)
        }
        view.visibility = View.VISIBLE
        container.visibility = View.VISIBLE
        lastShownTime.set(System.currentTimeMillis())
        // Starts the placement's cooldown (singleAdCDTime), in which loadBannerAd skips it.
        GameAdController.getInstance().isInCooldown(view.adType, view.placementId, true)
    }

    /** A failed or closed banner leaves the container. */
    private inner class ResultCallback(
        private val activity: Activity,
        private val view: BannerAdView
    ) : AdResultCallback {
        override fun onFailed() = remove()

        override fun onClosed() = remove()

        private fun remove() {
            if (bannerViews[activity]?.ad === view) bannerViews.remove(activity)
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }
}
