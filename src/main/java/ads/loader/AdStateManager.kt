package ads.loader

import android.app.Activity
import app.ad.AdType
import app.cache.task.AdLoaderSpec
import app.cache.task.AdQueue
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.manager.AdConfigManager
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Base of the format managers: the channel queues of the manager's ad types, the ad it holds per
 * activity, the time of its last show, and the preload per activity. fallbackQueue holds the
 * channels of the ad space config (rebuilt by refreshQueues), primaryQueue those handed to
 * loadChannels at start.
 */
abstract class AdStateManager : CoroutineScope, AdFailureHandler {
    override val coroutineContext: CoroutineContext = MainScope().coroutineContext

    /** The ad types whose channels this manager loads and shows. */
    abstract val supportedAdTypes: Array<AdType>

    /** The manager's own type; the first supported one unless a manager names it. */
    open val primaryAdType: AdType
        get() = supportedAdTypes[0]

    /** Loads ads ahead for this activity. */
    abstract suspend fun preloadAds(activity: Activity)

    @Volatile
    var fallbackQueue: AdQueue = AdQueue(emptyList())

    @Volatile
    var primaryQueue: AdQueue? = null

    /** When this manager last showed (or closed) an ad. */
    val lastShownTime = AtomicLong(0L)

    /** The ad each activity holds now; null values allowed. */
    val adHolders: MutableMap<Activity, Any?> = Collections.synchronizedMap(HashMap())

    /**
     * Rebuilds fallbackQueue from the ad space config: always when forced, else only while it is
     * empty.
     */
    suspend fun refreshQueues(force: Boolean) {
        if (!force && fallbackQueue.items.isNotEmpty()) return
        val config = AdConfigManager.getInstance()
        fallbackQueue = AdQueue(supportedAdTypes.flatMap { config.getAdChannels(it) })
    }

    override suspend fun initAd(force: Boolean) = refreshQueues(force)

    override suspend fun handleFallback(activity: Activity) = preloadAds(activity)

    /**
     * The start's channels (for the activity): keeps those of this manager's types as
     * primaryQueue and reads the config's channels if not yet done.
     */
    fun loadChannels(activity: Activity, channels: List<*>) {
        val own = channels.filterIsInstance<AdChannelGameDTO>()
            .filter { AdType.ofName(it.adType, null) in supportedAdTypes }
        primaryQueue = AdQueue(own)
        launch { refreshQueues(false) }
    }

    /** Starts preloadAds for the activity without waiting for it. */
    fun preload(activity: Activity) {
        launch { preloadAds(activity) }
    }

    /** The channel was just tried (shown or failed): the queues give the next one first. */
    fun markChannelUsed(dto: AdChannelGameDTO) {
        fallbackQueue.markUsed(dto)
        primaryQueue?.markUsed(dto)
    }

    /** The spec the network's ad object of this channel is made from. */
    fun buildSpec(dto: AdChannelGameDTO): AdLoaderSpec = AdLoaderSpec().apply {
        put("placementId", dto.id)
        put("adType", AdType.ofName(dto.adType, primaryAdType))
        put("adStyle", dto.adStyle)
        put("misJudge", dto.isMisJudge() ?: false)
    }
}
