/*
 * Manages float icon ads per activity on top of AdStateManager. loadFloatAd fills a queue on the
 * IO dispatcher, prepareFloatAd picks a queue and passes it to a show function on the main
 * dispatcher, and reloadAfterDelay repeats showing every minute in one cancellable job. Both paths
 * refresh the queues once when the queue they want is empty.
 */
package ads.loader

import android.app.Activity
import app.ad.AdType
import app.ad.FloatIconAdView
import app.cache.task.CacheClock
import com.obvavo.ads.manager.AdConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class FloatAdManager: AdStateManager() {
    private var loadJob: Job? = null
    val activityAds = ConcurrentHashMap<Activity, MutableList<FloatIconAdView>>()

    companion object{
        val instance by lazy { FloatAdManager() }

        /** The static form of prepareFloatAd (FloatPrepareContinuation). */
        @JvmStatic
        suspend fun prepareFloatAd(manager: FloatAdManager, activity: Activity) = manager.prepareFloatAd(activity)
    }

    override suspend fun preloadAds(activity: Activity) {
        loadFloatAd(activity, LoaderFactory.FLOAT_LOADER)
    }

    /**
     * Read by the reload job before it destroys the current view; each reloadAfterDelay call
     * resets it to false.
     */
    private val isStopped = AtomicBoolean(false)

    override val supportedAdTypes: Array<AdType>
        get() = arrayOf(
            AdType.FLOAT_AD,
            AdType.NATIVE_FLOAT_AD
        )

    suspend fun loadFloatAd(activity: Activity, loader: (Any) -> Any){
        val mode = AdConfigManager.getInstance().getMode()
        if (mode==3)return
        if (!AdConfigManager.getInstance().isSwitchOn("floatIconPLS")) {
            return
        }
        // Uses fallbackQueue if it has items, else refreshes the queues once and checks again; if
        // it is still empty, the method returns without loading.
        val queue = this.fallbackQueue.takeIf { it.items.size > 0 }
            ?: run {
                refreshQueues(true)
                fallbackQueue.takeIf { it.items.size > 0 }
            }
            ?: return
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            com.obvavo.ads.manager.ManagerFunctions.loadFloatAdOnIo(
                queue,
                loader,
                this@FloatAdManager,
                activity,
                mode
            )
        }
    }

    private suspend fun prepareFloatAd(activity: Activity){
        // Minutes are turned into milliseconds below, so 2 becomes 120000, and the method
        // continues only when more than that has elapsed; -1 returns at once.
        val cooldownMinutes = AdConfigManager.getInstance().getLong("d_e_n_f_a_t", 0L)
        if (cooldownMinutes==-1L)return
        // Float ads only show once the configured number of minutes has passed
        if ((System.currentTimeMillis() - CacheClock.now()) <= (cooldownMinutes* 60 * 1000)) {
            return
        }
        // Prefers primaryQueue; after a refresh it takes fallbackQueue if filled, else
        // primaryQueue, and returns with nothing shown if both are empty.
        val queue = (this.primaryQueue?.takeIf { it.items.size > 0}?: run {
            refreshQueues(true)
            if (this.fallbackQueue.items.size == 0){
                this.primaryQueue?.takeIf { it.items.size > 0 }
                    ?: return
            } else{
                this.fallbackQueue
            }

        }
                )
        withContext(Dispatchers.Main) {
            com.obvavo.ads.manager.ManagerFunctions.showFloatAdOnMain(
                this@FloatAdManager,
                queue,
                activity
            )
        }
    }

    // Every minute drops a showing float icon view and shows a new float ad.
    fun reloadAfterDelay(activity: Activity) {
        // Cancelling first keeps one reload loop per manager, so repeated calls do not stack
        // timers.
        loadJob?.cancel()
        isStopped.set(false)
        loadJob = launch {
            delay(60000)
            // A view that is showing is destroyed and its slot is set to null before the next ad
            // is prepared.
            val currentView = adHolders[activity] as FloatIconAdView?
            if (currentView?.adApi?.isShowing() == true && !isStopped.get()) {
                (adHolders[activity] as FloatIconAdView?)?.destroy()
                adHolders.put(activity, null)
            }
            prepareFloatAd(activity)
            reloadAfterDelay(activity)
        }
    }

}
