/*
 * Manages native ads per activity on top of AdStateManager, with P_NATIVE as its primary type.
 * loadNativeAd fills a queue on the IO dispatcher, and prepareNativeAd picks a queue and hands it
 * to a show function on the main dispatcher. showNativeAd runs the show flow in a single
 * cancellable job, which clearNativeAd also cancels before it releases the activity's holder. Each
 * path first checks AdConfigManager switches.
 */
package ads.loader

import android.app.Activity
import android.widget.FrameLayout
import app.ad.AdHolder
import app.ad.AdType
import com.obvavo.ads.manager.AdConfigManager
import com.obvavo.cocosplayer.component.GameV2Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class NativeAdManager : AdStateManager() {

    private var loadJob: Job? = null
    private val adType: AdType = AdType.P_NATIVE
    val activityAds = ConcurrentHashMap<Activity, MutableList<AdHolder>>()

    companion object{
        val instance by lazy { NativeAdManager() }
    }

    override val primaryAdType: AdType
        get() = adType

    override val supportedAdTypes: Array<AdType>
        get() = arrayOf(
            AdType.NATIVE_AD,
            AdType.NATIVE_VIDEO_AD,
            AdType.NATIVE_TEMPLATE_AD
        )

    override suspend fun preloadAds(activity: Activity) {
        loadNativeAd(activity, LoaderFactory.NATIVE_LOADER)
    }
    /**
     * Cancels the show job started by showNativeAd, then releases the activity's holder on the
     * main dispatcher; nothing is released when no holder is stored.
     */
    suspend fun clearNativeAd(activity: Activity) {
        loadJob?.cancel()
        val holder = this.adHolders[activity] as AdHolder?
        if (holder != null) {
            withContext(Dispatchers.Main){
                ReleaseManagerCoroutine(holder, null).invoke(this, null)
            }
        }
    }

    suspend fun prepareNativeAd(activity: GameV2Activity, layoutParams: FrameLayout.LayoutParams, initialDelay: Int, interval: Float) {
        if (!AdConfigManager.getInstance().isInitDone() || !AdConfigManager.getInstance().isAdSwitchOn()) return
        val cooldownMillis = AdConfigManager.getInstance().getCooldownMillis()
        // For example, with a 30000 ms cooldown, a call 20000 ms after lastShownTime is skipped,
        // while one at 30000 ms goes on.
        if ((System.currentTimeMillis() - this.lastShownTime.get()) < cooldownMillis) return

        // Prefers fallbackQueue, unlike the float manager. After a refresh it uses fallbackQueue
        // if filled, otherwise primaryQueue, and returns if both are empty.
        val queue = (fallbackQueue.takeIf { it.items.size > 0 }
            ?: run {
                refreshQueues(true)
                if (this.fallbackQueue.items.size == 0){
                    this.primaryQueue?.takeIf { it.items.size > 0 }
                        ?: return
                } else{
                    this.fallbackQueue
                }
            })
        withContext(Dispatchers.Main) {
            com.obvavo.ads.manager.ManagerFunctions.showNativeAdOnMain(
                this@NativeAdManager,
                activity,
                queue,
                null,
                layoutParams,
                initialDelay,
                interval
            )
        }
    }

    fun showNativeAd(activity: GameV2Activity, layoutParams: FrameLayout.LayoutParams, initialDelay: Int, interval: Float) {
        // Only one show job runs at a time, because starting a new one cancels the last.
        loadJob?.cancel()
        loadJob = launch {
            com.obvavo.ads.manager.ManagerFunctions.runNativeShow(this@NativeAdManager, activity, layoutParams, initialDelay, interval)
        }
    }

    suspend fun loadNativeAd(activity: Activity, loader: (Any) -> Any){
        val mode = AdConfigManager.getInstance().getMode()
        if (mode==3)return
        // Loading needs the expressPLS switch, finished config init and the ad switch; if any one
        // is off, the method returns without loading.
        if (!AdConfigManager.getInstance().isSwitchOn("expressPLS")
            || (!AdConfigManager.getInstance().isInitDone()
                    || !AdConfigManager.getInstance().isAdSwitchOn())) {
            return
        }
        // Takes fallbackQueue and refreshes the queues once if it is empty; if it is still empty,
        // there is nothing to load.
        val queue = fallbackQueue.takeIf { it.items.size > 0 }
            ?: run {
                refreshQueues(true)
                fallbackQueue.takeIf { it.items.size > 0 }
            }
            ?: return

        withContext(Dispatchers.IO) {
            com.obvavo.ads.manager.ManagerFunctions.loadNativeAdOnIo(
                queue,
                loader,
                this@NativeAdManager,
                activity,
                mode
            )
        }
    }
}
