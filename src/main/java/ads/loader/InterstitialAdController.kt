/*
 * Serves interstitial ads to activities. show, showRepeatedly and showGameStartAd launch
 * coroutines, and showInterstitial gates each request on the time since lastShownTime and on
 * canShowAd, picks a non-empty queue and hands it to a LoadAdsTask on the main dispatcher. Loading
 * goes through loadAd, which checks the intersPLS switch and then runs an AdPreloadLoop on the IO
 * dispatcher; preloadAds and reload are entry points into it. scheduleAutoRefresh keeps a
 * repeating preload whose period lives in refreshIntervalHolder, and the loading flag lets only
 * one of its preloads run at a time.
 */
package ads.loader

import android.app.Activity
import ads.loader.AdPreloadLoop
import app.ad.AdType
import app.ad.FullScreenAdWrapper
import app.ad.SplashAdManager
import app.cache.task.AdQueue
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.manager.AdConfigManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Shows interstitials from adQueue and falls back to backupQueue only when a global preload still
 * leaves adQueue empty.
 * (adQueue, backupQueue and globalPreload are the base's fallbackQueue, primaryQueue and
 * refreshQueues.)
 */
class InterstitialAdController : AdStateManager(), InterstitialAdLoader {

    companion object {
        /** The one interstitial manager. */
        val instance by lazy { InterstitialAdController() }

        /**
         * Monitor for scheduleAutoRefresh's check-and-set of loading, created once on first use
         * under synchronization.
         */
        private val lockToken: Any by lazy(LazyThreadSafetyMode.SYNCHRONIZED, SingletonFactoryLambda.FACTORY_3)
    }

    private val adType = AdType.P_INTERS

    private val adStateMap = ConcurrentHashMap<Any, Any>()

    // 加载中标识
    private val loading = AtomicBoolean(false)

    // 是否自动刷新标识
    private val autoRefreshing = AtomicBoolean(false)

    val pendingCallbacks: MutableList<FullScreenAdWrapper> = java.util.Collections.synchronizedList(mutableListOf())

    /** The wrapper each activity shows or waits on now; null values allowed. */
    val activeAds: MutableMap<Activity, FullScreenAdWrapper?> = java.util.Collections.synchronizedMap(HashMap())

    /** Loaded wrappers per activity, waiting to be shown. */
    val adCache: MutableMap<Activity, MutableList<FullScreenAdWrapper>> = ConcurrentHashMap()

    /** Set while a LoadAdsTask runs. */
    val isLoading = AtomicBoolean(false)

    /**
     * Read through isMultiShowEnabled; only while it is true does showRepeatedly launch
     * repeatCountHolder shows.
     */
    private val multiShowEnabled = AtomicBoolean(false)

    /**
     * This is the same map object as activeAds, so writes through either one are seen by both.
     */
    override val pendingAds: MutableMap<Activity, FullScreenAdWrapper?>
        get() = activeAds

    override suspend fun reload(activity: Activity, force: Boolean, filter: (AdChannelGameDTO) -> Boolean) =
        loadAd(activity, force, filter)

    // 自动刷新间隔时间
    val refreshIntervalHolder: AtomicLong by lazy(SingletonFactoryLambda.FACTORY_0)

    // 重复展示时，已展示误触广告：点击它会关闭其余广告
    val multiShowFlag: AtomicBoolean by lazy(SingletonFactoryLambda.FACTORY_1)

    // 重复展示次数
    val repeatCountHolder: AtomicInteger by lazy(SingletonFactoryLambda.FACTORY_2)

    override val primaryAdType: AdType get() = adType

    /**
     * A request naming any other type fails in showInterstitial, while a null type passes that
     * check.
     */
    override val supportedAdTypes: Array<AdType> = arrayOf(
        AdType.INTERSTITIAL_AD,
        AdType.INTERSTITIAL_VIDEO_AD,
        AdType.NATIVE_INTERS_AD,
        AdType.NATIVE_INTERS_VIDEO_AD,
        AdType.NATIVE_TEMPLATE_INTERS_AD
    )

    // true：重复展示
    fun isMultiShowEnabled(): AtomicBoolean = multiShowEnabled

    /**
     * Counts only requests that passed every check in showInterstitial, so failed attempts never
     * advance it; its remainder against the splash interval decides when a splash is inserted.
     */
    private var showCount = 0
    /**
     * job holds the repeating refresh loop, and refreshJob holds the one-off relaunch that
     * re-reads the interval from config.
     */
    private var job: Job? = null
    private var refreshJob: Job? = null

    override suspend fun preloadAds(activity: Activity) {
        return loadAd(activity, false, LoaderFactory.NATIVE_LOADER)
    }

    private suspend fun showInterstitial(activity: Activity, type: AdType?, callback: InterstitialAd?) {
        // 1000 ms is the default given to getLong; any request made within this time of
        // lastShownTime fails at once through onShowFailed.
        val intervalTime = AdConfigManager.getInstance().getLong("showIntersIntervalTime", 1000L)
        // 距离上次展示未超过间隔时间
        if (System.currentTimeMillis() - lastShownTime.get() < intervalTime) {
            callback?.onShowFailed()
            return
        }
        if (!AdConfigManager.getInstance().canShowAd()) {
            callback?.onShowFailed()
            return
        }

        // An empty fallbackQueue triggers a global refresh. After it, fallbackQueue is checked
        // again first, primaryQueue is the last resort, and the request fails if both are empty.
        var cache: AdQueue? = fallbackQueue.takeIf { it.items.size > 0 }
        if (cache == null) {
            // 执行全局预加载
            refreshQueues(true)
            cache = if (fallbackQueue.items.size == 0) {
                // 主缓存为空时使用备用缓存
                primaryQueue?.takeIf { it.items.size > 0 } ?: run {
                    callback?.onShowFailed()
                    return
                }
            } else {
                fallbackQueue
            }
        }

        if (type != null && !supportedAdTypes.contains(type)) {
            callback?.onShowFailed()
            return
        }

        showCount++

        // 配置格式为 "间隔次数+参数"，解析失败时不插入开屏
        val config = AdConfigManager.getInstance()
        // For example, "3+2" gives [3, 2], so every third counted show also shows a splash with
        // argument 2. For "3", "a+2" or "3+-1" (filtered down to one value), the !! or toInt
        // throws, and runCatching returns [-1, 0], which turns the splash off.
        val splashSetting = config.runCatching {
            getMireVel("showSplashAdInIntersAd")?.value
                ?.split("+")
                ?.map { it.toInt() }
                ?.filter { it >= 0 }
                ?.takeIf { it.size == 2 }
                ?.toIntArray()!!
        }.getOrDefault(intArrayOf(-1, 0))
        val splashInterval = splashSetting[0]
        val splashArg = splashSetting[1]
        if (splashInterval > 0 && showCount % splashInterval == 0 && splashArg > 0) {
            SplashAdManager.getInstance().showSplashAd(activity, splashArg, true)
        }

        withContext(Dispatchers.Main) {
            // The chosen queue is passed in an ObjectRef, and LoadAdsTask runs on the main thread
            // with the caller's callback.
            LoadAdsTask(this@InterstitialAdController, Ref.ObjectRef<AdQueue>().apply { element = cache }, type, null, activity, callback).run()
        }
    }

    /**
     * A stored interval other than -1 cancels any old loop and starts a new one. With -1, it reads
     * autoRefreshIntersIntervalTime and, if set, calls itself again from a new coroutine to enter
     * the loop; otherwise nothing repeats.
     */
    fun scheduleAutoRefresh(activity: Activity): Unit {
        // 取消已有任务
        job?.cancel()

        autoRefreshing.set(false)

        if (refreshIntervalHolder.get() != -1L) {

            autoRefreshing.set(true)

            job = launch {
                while (autoRefreshing.get()) {
                    // The interval is read again on each pass, so a new value applies from the
                    // next wait.
                    delay(refreshIntervalHolder.get())
                    synchronized(lockToken) {
                        if (loading.get().not()) { // 这里存在一个独占锁的作用，即加载广告的过程中，不发起新的请求
                            loading.set(true)
                            // loading is cleared in finally, so a failed or cancelled preload does
                            // not block later ticks; a tick that finds loading set is skipped, not
                            // queued.
                            launch {
                                try {
                                    preloadAds(activity)
                                } finally {
                                    loading.set(false)
                                }
                            }
                        }
                    }
                }
            }
        } else {

            val refreshIntervalTime = AdConfigManager.getInstance().getLong("autoRefreshIntersIntervalTime", -1L)

            refreshIntervalHolder.set(refreshIntervalTime)

            refreshJob?.cancel()
            refreshJob = null

            refreshJob = launch {
                if (refreshIntervalHolder.get() != -1L) {
                    scheduleAutoRefresh(activity)
                }
            }
        }
    }

    /** Entering the game: the auto refresh (autoRefreshIntersIntervalTime) starts 5 s later. */
    fun showGameStartAd(activity: Activity) {
        launch { delayedHostCallback(this@InterstitialAdController, activity) }
    }

    /** One interstitial (the steps of ShowInterstitialJob's chain, which counts the repeats itself). */
    fun show(activity: Activity, type: AdType?, callback: InterstitialAd?) {
        launch { showInterstitial(activity, type, callback) }
    }

    /**
     * With multi-show on, this launches repeatCountHolder concurrent showInterstitial calls
     * sharing one callback, and each is checked on its own; a count of 3 gives three requests. A
     * count below 1 shows nothing and calls no callback.
     */
    fun showRepeatedly(activity: Activity, type: AdType?, callback: InterstitialAd?) {
        if (isMultiShowEnabled().get()) {

            val count = repeatCountHolder.get()
            if (count < 1) return

            for (i in 1..count) {
                launch {
                    showInterstitial(activity, type, callback)
                }
            }
        } else {
            launch {
                showInterstitial(activity, type, callback)
            }
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        force: Boolean,
        successHandler: (AdChannelGameDTO) -> Boolean
    ) {
        val loadLimit = AdConfigManager.getInstance().getLoadLimit()

        if (!AdConfigManager.getInstance().isSwitchOn("intersPLS")) {
            return
        }

        // Unlike showInterstitial, loading never falls back to primaryQueue; if fallbackQueue is
        // still empty after the global refresh, nothing is loaded.
        var currentCache: AdQueue? = fallbackQueue.takeIf { it.items.size > 0 }

        if (currentCache == null) {
            // 执行全局预加载
            refreshQueues(true)
            if (fallbackQueue.items.size == 0) {
                return
            }
            currentCache = fallbackQueue
        }
        val cache: AdQueue = currentCache

        // The preload loop runs on the IO dispatcher, and loadAd suspends until its run() returns.
        withContext(Dispatchers.IO) {
            AdPreloadLoop(cache, successHandler, this@InterstitialAdController, activity, loadLimit, force).run()
        }
    }
}
