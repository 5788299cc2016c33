/*
 * Runs the game's ads from one shared controller. It sets up storage, analytics and the ad SDK,
 * then picks, delays and repeats splash, interstitial, reward, native and floating ads based on
 * remote values read through AdConfigManager. Delays and repeats are coroutines on the class's own
 * main-thread scope, so they run on the main thread. Several settings are "+"-separated integer
 * strings, and each falls back to all zeros when a part is negative or the count of parts is
 * wrong. Cooldowns are kept in memory, while the user id, first-run times and an ad-open counter
 * are stored in the "obvavoConf" store, which initSdk creates.
 */
package app.ad

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import app.util.RomUtils
import app.util.SdkUtils
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.manager.AdConfigManager
import com.obvavo.cocosplayer.component.GameV2Activity
import com.tencent.mmkv.MMKV
import java.util.Timer
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads.loader.AdCallback
import ads.loader.RewardResultCallback
import ads.loader.AdLifecycleObserver
import ads.loader.InterstitialAd
import ads.loader.InterstitialAdLoader
import app.ad.loader.NativeIconAdCallback
import ads.loader.RewardAdLoadTask
import app.adreport.ReportSink
import app.adreport.AdReportManager
import app.adreport.loginCoroutine
import app.analytics.AdAnalytics
import app.analytics.AnalyticsPlatform
import app.analytics.registry.AnalyticsRegistry
import app.bridge.JsEvent
import app.bridge.PluginOptions
import app.cache.task.AdLoaderSpec
import app.cache.task.KeyValueStore
import app.log.LogCenter
import app.oaid.OaidSettings
import com.obvavo.floatView.FloatContainer
import app.sdk.SdkInitHelper
import app.sdk.UmengPlatform
import app.ui.NetworkMonitor
import app.util.AdUtils

/**
 * The class is its own CoroutineScope because it hands every launch to a MainScope, so delayed
 * steps run on the main thread.
 */
class GameAdController: CoroutineScope {
    /**
     * Set by setupActivity. getOaidOrEmpty uses it to decide whether to query, and
     * refreshNetworkAdState makes it the network listener.
     */
    var foregroundActivity: Activity? = null
    /**
     * Set only by addFloatingContainer. showFloatingContainer does nothing while it is null.
     */
    var currentActivity: Activity? = null
    private var isAdLoading = false
    /**
     * Holds the running no-operator interstitial loop, so a new showNoOperatorAd call can cancel
     * the old loop before starting its own.
     */
    var delayJob: Job? = null

    var enterGameTime = 0L
    /**
     * Taken from the game activity. Until setupActivity runs it is null, and resumeWebTimers then
     * does nothing.
     */
    var webView: WebView? = null

    private val scope = MainScope()
    var adState: AdShowState = AdShowState.NULL
    /**
     * The map is keyed by the conf string given to isInCooldown, not by ad type, so two placements
     * of one type cool down separately. Times are lost when the process ends.
     */
    private val lastShowTimeMap = mutableMapOf<String, Long>() // 在类中定义一个集合，用于存储每个广告的上次显示时间
    private var adCountMap = mutableMapOf<String, Int>()

    private val enterGameTimeKey = "enterGameTime_key"
    /**
     * This key is read and written in the "obvavoConf" store.
     */
    private val userUuidKey = "user_uuid"

    var userUuid: String = ""
        get() {
            // The id is loaded lazily. On first read it comes from the store; if the store has
            // none, a random UUID is made and saved. After that the cached field is returned, and
            // setting the property changes only the field, not the store.
            if (field.isEmpty()) {
                var temp = KeyValueStore.get("obvavoConf").getString(userUuidKey) //开启本地储存
                if (temp.isEmpty()) { //没有收集过
                    temp = UUID.randomUUID().toString()
                    KeyValueStore.get("obvavoConf").putString(userUuidKey, temp)
                }
                field = temp
            }
            return field
        }

    /**
     * Filled by fetchOaid. It stays empty after a failed query, so the next call queries again.
     */
    private var oaid = ""

    val controllerTask = ControllerTask(0, this)

    /**
     * With no foreground activity it returns "" and makes no query.
     */
    fun getOaidOrEmpty(): String {
        return foregroundActivity?.let { activity -> fetchOaid(activity) } ?: ""
    }

    /** Banners go to the top of the game screen when true, else to the bottom. */
    @JvmField
    var topBanner = false

    /** The user id; the same value as [userUuid]. */
    fun getUserId(): String = userUuid

    /** The device id (OAID); the same value as [getOaidOrEmpty]. */
    fun getDeviceId(): String = getOaidOrEmpty()

    /** Called after an ad loads, shows or closes: the game page's timers run again. */
    fun onStart() = resumeWebTimers()

    /**
     * Prepares the game activity for ads: it becomes the foreground activity, gets its lifecycle
     * observer, the ad managers get the channels once the config is fetched (DispatchLambda kind
     * 0), the switched-on automatic formats start (SensorlessAdManager) and the idle interstitials
     * are armed (re-armed by each touch the game activity relays), and the resident native ads and
     * the network watch start after the preload delay.
     * With enterGame the enter-game ad follows its switch.
     */
    fun setupActivity(activity: GameV2Activity, enterGame: Boolean) {
        foregroundActivity = activity
        webView = activity.webView
        // Kind 3 adds an AdLifecycleObserver only when the activity has none, so calling setup
        // again keeps the first observer.
        activity.runOnUiThread(GameAdControllerTaskRunner(activity, 3))
        // Everything in this block waits for the ad config. preloadAds below does not wait for it.
        AdConfigManager.getInstance().whenReady { channels ->
            DispatchLambda(0, activity)(channels)
            ads.control.SensorlessAdManager.instance.start(activity)
            showNoOperatorAd(activity)
        }
        preloadAds(activity)
        if (enterGame) showEnterGameAd(activity, false)
    }

    companion object {
        /**
         * The default lazy is synchronized, so only one controller is ever built, on first access.
         */
        val sharedHelper: GameAdController by lazy { GameAdController() }

        /** The lazy holder Java callers read; LazyFactory hands it [sharedHelper], so both are one instance. */
        @JvmField
        val instanceHolder: Lazy<GameAdController> = lazy(LazyFactory.INSTANCE)

        /** The one controller instance. */
        @JvmStatic
        fun getInstance(): GameAdController = sharedHelper

        @JvmStatic
        fun showSplashAd(activity: Activity, showUuid: Int, isHot: Boolean) {
            val category = if (isHot) AdType.SPLASH_HOT_START_AD else AdType.SPLASH_AD
            val nativeCategory = if (isHot) AdType.NATIVE_SPLASH_HOT_START_AD else AdType.NATIVE_SPLASH_AD
            var splashAdDTO = RomUtils.randomChannel(AdConfigManager.get().getAdChannels(category))
            if (splashAdDTO == null) {
                splashAdDTO = RomUtils.randomChannel(AdConfigManager.get().getAdChannels(nativeCategory))
            }
            splashAdDTO?.let {
                RomUtils.showSplashes(activity, it, showUuid, isHot)
            }
        }

        /**
         * The channel is chosen the same way as in showSplashAd. The number passed on is the
         * configured extra count plus one: "gameStartExtraShowSplashAdCounts" of "2" gives 3.
         */
        @JvmStatic
        fun showSplashAdWithCount(activity: Activity, isHot: Boolean) {
            val category = if (isHot) AdType.SPLASH_HOT_START_AD else AdType.SPLASH_AD
            val nativeCategory = if (isHot) AdType.NATIVE_SPLASH_HOT_START_AD else AdType.NATIVE_SPLASH_AD
            var splashAdDTO = RomUtils.randomChannel(AdConfigManager.get().getAdChannels(category))
            if (splashAdDTO == null) {
                splashAdDTO = RomUtils.randomChannel(AdConfigManager.get().getAdChannels(nativeCategory))
            }
            splashAdDTO?.let {
                // runCatching with !! turns both a missing key and a non-numeric value into 0, so
                // at least 1 is passed on.
                val count = if (isHot) runCatching {
                    AdConfigManager.get().getMireVel("gameHotStartExtraShowSplashAdCounts")!!.value.toInt()
                }.getOrDefault(0)
                else runCatching {
                    AdConfigManager.get().getMireVel("gameStartExtraShowSplashAdCounts")!!.value.toInt()
                }.getOrDefault(0)
                RomUtils.showSplashes(activity, it, count.plus(1), isHot)
            }
        }

        /** After the reward video: the hot-start splash for the activity. */
        @JvmStatic
        fun launchSplashByType(controller: GameAdController, activity: Activity) {
            // The controller argument is not used. The splash is always a hot start with showUuid
            // 1.
            showSplashAd(activity, 1, true)
        }

        /** Hides the floating container of the activity; a missing one is ignored. */
        @JvmStatic
        fun hideViewSafely(controller: GameAdController, activity: Activity) {
            // runCatching swallows any exception thrown while looking up the container or its
            // view.
            runCatching {
                val container = FloatContainer.getInstance(activity)
                if (container.isAdded) container.view.visibility = View.INVISIBLE
            }
        }

        /** Shows the controller's interstitial on the activity. */
        @JvmStatic
        fun showAd(controller: GameAdController, activity: Activity) {
            controller.showInterstitialAd(activity, null, null)
        }

        @JvmStatic
        fun showRewardAd(activity: Activity, adCallback: RewardResultCallback?) {
            // Only the value "1" turns on reward-on-success; the default is "0". This toInt is not
            // wrapped, so a non-numeric value throws here.
            val isRewardOnSuccess = AdConfigManager.get().getControlValue("rewardAdGetRewardSwitch", "0").toInt() == 1
            RewardAdLoadTask.instance
                .showAd(activity, callback = RewardCallbackWrapper(adCallback, isRewardOnSuccess))
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /// 初始化 SDK
    fun initSdk(application: ObvavoAdApplication, adCallback: AdCallback?) {
        // MMKV is initialised before any store is created below.
        MMKV.initialize(application)
        // 保存首次进入时间
        KeyValueStore.create(application, "obvavoConf").apply {
            // "f_e_t_k" is overwritten with the current time on every init. "f_i_t_k" is written
            // only while it is missing (the -1 default), so it keeps its first value.
            var now = System.currentTimeMillis()
            putLong("f_e_t_k", now)
            if (getLong("f_i_t_k", -1L) == -1L) {
                try {
                    // The install time replaces now when it can be read.
                    now = application.packageManager.getPackageInfo(application.packageName, 1).firstInstallTime
                } catch (e: PackageManager.NameNotFoundException) {
                    // 取不到安装时间时沿用当前时间
                }
                putLong("f_i_t_k", now)
                if (!TextUtils.isEmpty("f_a_c_n_i_a_s")) {
                    val instance = state.value
                    if (instance != null) {
                        val mmkv = instance as MMKV
                        try {
                            mmkv.k("f_a_c_n_i_a_s", false)
                        } catch (e: Throwable) {
                        }
                    }
                }
                // On this store, putInt takes the value first and the key second, matching
                // getInt(default, key). These two counters start at 0 only on the first run.
                putInt(0, "u_a_c_n_i_a_c")
                putInt(0, "n_o_a_c_e_t")
            }
        }

        AdConfigManager.get()
        if (SdkInitHelper.instance == null) {
            // Double-checked locking stores a single SdkInitHelper even if init calls overlap. The
            // helper passed to startNetwork further down is a separate instance.
            synchronized(SdkInitHelper::class.java) {
                if (SdkInitHelper.instance == null) {
                    SdkInitHelper.instance = SdkInitHelper(application)
                }
            }
        }
        AdAnalytics.get().init()
        val registry = AnalyticsRegistry.instance
        val umeng: AnalyticsPlatform = UmengPlatform()
        val platforms = registry.platforms
        // Registering only when "umeng" is absent keeps a repeated initSdk from initialising that
        // platform twice.
        if (!platforms.containsKey("umeng")) {
            umeng.init()
            platforms["umeng"] = umeng
        }

        // Reading the property runs its getter, which loads or creates and saves the UUID, so the
        // id is fixed before the SDK starts.
        userUuid = userUuid
        // The OAID is fetched here with the application context and then cached for later callers.
        oaid = fetchOaid(application)

        val params = AdLoaderSpec().apply {
            put("appAdId", AdConfigManager.get().getAppConfig("appAdId", ""))
            put("ad_placement_debug_flag", false)
        }
        // When "lywxAppKey" is not configured, the app key is "".
        val appKey = AdConfigManager.get().getAppConfig("lywxAppKey", "")
        val options = PluginOptions()
        options.appKey = appKey
        SdkUtils.startNetwork(application, options, SdkInitHelper(application, params, adCallback, 1))
        // The activation login runs once the SDK is set up (it waits for the OAID itself).
        AdReportManager.instance.let { manager -> manager.launch { manager.loginCoroutine() } }
    }

    /// 埋点
    fun reportEvent(eventName: String, params: AdLoaderSpec) {
        params.values.toString()
        // The event and its params go straight to AdAnalytics.
        AdAnalytics.get().report(eventName, params)
    }

    private fun preloadAds(activity: Activity) {
        // Index 1 of the preload config is the delay in milliseconds. A value of -1 or lower means
        // no delay, though the work is still launched, so it runs after the current main-thread
        // task.
        val delayTime = AdConfigManager.get().getPreloadConf()[1]
        if (delayTime <= -1) {
            launch {
                loadResidentNativeAds(activity)
                refreshNetworkAdState()
            }
            return
        }
        launch {
            // For example, 3000 waits three seconds before the resident ads and the network watch
            // start.
            delay(delayTime.toLong())
            loadResidentNativeAds(activity)
            refreshNetworkAdState()
        }
    }

    fun loadResidentNativeAds(activity: Activity) {
        // Only the first two of the six values are used: [0] == 1 switches the resident ad on, and
        // [1] adds extra delay.
        val conf = AdConfigManager.get().getControlValue("residentNativeAd", "0+0+0+0+0+0")
            .split("+")
            .map { it.toInt() }
            .filter { it >= 0 }.let { it.takeIf { it.size == 6 }?.toIntArray() }
            ?: intArrayOf(0, 0, 0, 0, 0, 0)
        // The delay is a random value in 1000..5000 ms plus conf[1]. With "1+2000+0+0+0+0" the ad
        // shows after 3000..7000 ms.
        var delayTime = (Math.random() * 4000L).toLong() + 1000L + conf[1]
        if (conf[0] == 1) {
            launch {
                delay(delayTime)
                SdkUtils.nativeIconAds().showNativeAd(activity, null)
            }
            return
        }
        // 常驻广告未开启，稍后重新读取配置
        delayTime = 5000L
        launch {
            delay(delayTime)
            loadResidentNativeAds(activity)
        }
    }

    fun refreshNetworkAdState() {
        val checkNet = runCatching {
            AdConfigManager.get().getMireVel("checkNetState")!!.value.toInt() == 1
        }.getOrDefault(false)
        // When "checkNetState" is 1, the monitor starts with the foreground activity as listener,
        // keeping the old listener if there is no activity. Any other value, or no value, stops it
        // and cancels its timer.
        if (checkNet) NetworkMonitor.getInstance().apply { listener = foregroundActivity ?: listener }.start()
        else {
            val monitor = NetworkMonitor.getInstance()
            monitor.started = false
            val timer = monitor.timer as Timer?
            if (timer != null) {
                timer.cancel()
                monitor.timer = null
            }
        }
        // Each refresh also sets the floating container's delay again.
        launch { setFloatDelay() }
    }

    fun isInCooldown(adType: AdType?, conf: String, doMark: Boolean): Boolean {
        // "singleAdCDTime" holds four cooldowns in this order: splash, interstitial, reward,
        // other.
        val cds = runCatching {
            AdConfigManager.get().getMireVel("singleAdCDTime")?.value
                ?.split("+")?.map { it.toInt() }?.filter { it >= 0 }
                ?.let { it.takeIf { it.size == 4 }?.toIntArray() }!!
        }.getOrDefault(intArrayOf(0, 0, 0, 0))
        val cdTimeSecond = cds[0]
        val cdTimeInter = cds[1]
        val cdTimeReward = cds[2]
        val cdTimeOther = cds[3]
        val now = System.currentTimeMillis()
        // With a null type the cooldown is 0, so the type is treated as not cooling down.
        val cooldownTime = when (adType) {
            AdType.SPLASH_AD, AdType.NATIVE_SPLASH_AD -> cdTimeSecond
            AdType.INTERSTITIAL_AD -> cdTimeInter
            AdType.REWARD_VIDEO_AD -> cdTimeReward
            null -> 0
            else -> cdTimeOther
        }
        val lastShowTime = lastShowTimeMap[conf] ?: 0L
        // Example: the last show was at 10000 and the cooldown is 3000. At 12000 the gap is 2000,
        // so this returns true and the map is unchanged. At 13000 it returns false and, with
        // doMark, records 13000. A conf never shown counts from 0.
        if (now - lastShowTime >= cooldownTime) {
            // 记录本次显示时间
            if (doMark) lastShowTimeMap[conf] = now
            adType.toString()
            return false
        }
        adType.toString()
        return true
    }

    fun addFloatingContainer( activity: Activity) {
        // The activity is remembered for setFloatDelay and showFloatingContainer.
        currentActivity = activity
        val container = FloatContainer.getInstance(activity)
        // isAdded stops the view from being added to the window twice. The view is always left
        // invisible here.
        if (!container.isAdded) {
            container.activity.window.addContentView(container.view, container.layoutParams)
            container.isAdded = true
        }
        container.view.visibility = View.INVISIBLE
    }
    fun setFloatDelay() {
        // Called after the container is added and after every network refresh. Each call sets the
        // delay to 30 s again.
        FloatContainer.getInstance(currentActivity).apply {
            delayMillis = 30 * 1000L
        }
    }

    fun showFloatingContainer() {
        val activity = currentActivity ?: return
        val container = FloatContainer.getInstance(activity)
        // The view becomes visible only if it was added; show() is called either way.
        if (container.isAdded && container.view.visibility != View.VISIBLE) {
            container.view.visibility = View.VISIBLE
        }
        FloatContainer.getInstance(currentActivity).show()
    }

    fun runAfterDelay(time:Long, callable: Task) {
        // The Job is not kept, so the caller cannot cancel the delayed task.
        launch { // after delay
            delay(time)
            callable.exec()
        }
    }

    fun fetchOaid(context: Context): String {
        if (oaid.isEmpty()) {
            // The context must be set before queryOaid. A result code of 0 means success.
            AdUtils.context = context
            OaidSettings.callbackEnabled = false
            val result = AdUtils.queryOaid()
            if (result.code == 0) {
                oaid = result.identifier
                LogCenter.logger().info("getOaid:OAID=$oaid")
            } else {
                // On failure the log uses the shared instance's user id, and oaid stays empty.
                LogCenter.logger().error(sharedHelper.userUuid, sharedHelper.userUuid, "getOaid:failed")
            }
        }
        return oaid
    }

    fun resumeWebTimers() {
        webView?.resumeTimers()
    }

    // 按 noOperatorAdConf 配置延时后连续展示插屏
    fun showNoOperatorAd(activity: Activity) {
        // "noOperatorAdConf" holds four values in this order: delay, interval, count and open
        // limit.
        val arr = runCatching {
            AdConfigManager.get().getMireVel("noOperatorAdConf")?.value
                ?.split("+")?.map { it.toInt() }?.filter { it >= 0 }
                ?.let { it.takeIf { it.size == 4 }?.toIntArray() }!!
        }.getOrDefault(intArrayOf(0, 0, 0, 0))
        var delayTime = arr[0].toLong() // 延时时间
        if (delayTime > 0L) {
            var interval = arr[1] // 插屏间隔
            var count = arr[2]
            if (count > 0) {
                val openLimit = arr[3]
                if (openLimit >= 0) {
                    val openCount = KeyValueStore.get("obvavoConf").getInt(0, "n_o_a_c_e_t")
                    // An open limit of 0 means no limit. Otherwise the stored counter must still
                    // be below it. Example: "10000+30000+2+3" with the counter at 1 shows an
                    // interstitial after 10 s and another 30 s later.
                    if (openLimit <= 0 || openLimit > openCount) {
                        // Any earlier loop is cancelled first, so only one loop runs at a time.
                        delayJob?.cancel()
                        delayJob = null
                        delayJob = launch {
                            delay(delayTime)
                            while (count > 0) {
                                showInterstitialAd(activity, null, null)
                                count--
                                if (count > 0) delay(interval.toLong())
                            }
                        }
                    }
                }
            }
        }
    }
    fun showInterstitialAd(activity: Activity, type: AdType?, callback: InterstitialAd?) {
        var delayTime = runCatching {
            AdConfigManager.get().getMireVel("delayShowIntersAdTime")!!.value.toLong()
        }.getOrDefault(0L)
        // Missing or negative values of "delayShowIntersAdTime" become 0.
        delayTime = if (0L < delayTime) delayTime else 0L
        launch {
            // Waits delayTime, then shows one interstitial and showMutipleIntersAdCounts more, each after the last closed.
            ShowInterstitialJob(kotlin.jvm.internal.Ref.LongRef().apply { element = delayTime }, this@GameAdController, activity, type, callback ?: object : InterstitialAd {}).run()
        }
    }
    /**
     * 展示插屏入口
     */
    fun showNativeIconOrInterstitial(activity: GameV2Activity, adCategory: AdType?, inter: InterstitialAd?, fail: NativeIconAdCallback?) {
        // When the switch is 1, the native icon ad shows with the fail callback, and adCategory
        // and inter are not used.
        val isOpenNative = runCatching {
            AdConfigManager.get().getMireVel("isOpenNativeIconAdReplaceIntersAd")!!.value.toInt() == 1
        }.getOrDefault(false)
        if (isOpenNative) {
            SdkUtils.nativeIconAds().showNativeAd( activity, fail)
        } else{
            showInterstitialAd(activity, adCategory, inter)
        }
    }

    fun showEnterGameAd(activity: Activity?, isRewardAd: Boolean) {
        activity?.let {
            // A null activity does nothing. Nothing is shown unless "enterGameShowAd" is 1.
            val isAdShowOnLoad = AdConfigManager.get().getControlInt("enterGameShowAd") == 1
            if (isAdShowOnLoad) {
                // The reward path returns before EnterGameTaskRunner is posted; only the
                // interstitial path posts it.
                if (isRewardAd) {
                    showRewardAd(activity, null)
                    return
                }
                showInterstitialAd(activity, null, null)
                activity.runOnUiThread(EnterGameTaskRunner(0, activity))
            }
        }
    }

    fun showAdsByType( activity: Activity, type: Int, count: Int) {
        // Nothing happens while a reward video is showing.
        if (RewardAdLoadTask.instance.isShowing.get()) {
            return
        }
        // The counter is read before any ad shows. For example, a stored 4 is written back as 5.
        val adOpenacc = KeyValueStore.get("obvavoConf")
            .getInt(0, "n_o_a_c_e_t") + 1
        when (type) {
            0 -> showSplashAd(activity, count, true)
            // Each interstitial starts its own coroutine, so all of them wait the same delay and
            // run in parallel.
            1 -> for (i in 1..count) {
                showInterstitialAd(activity, null, null)
            }
            // The reward path returns before the counter is written. A count of 0 or less, or an
            // unknown type, also returns without writing it.
            2 -> if (count>0){
                showRewardAd(activity, RewardAdsCallback(this, activity, type, count))
                return
            }
            else -> return
        }
        // 广告展示次数加1
        KeyValueStore.get("obvavoConf")
            .putInt(adOpenacc, "n_o_a_c_e_t")
    }

}

/**
 * Runs a numbered UI-thread step chosen by type. Kind 0 shows the game-start ad, and kind 1 adds
 * and shows the floating container. Kind 2 posts two events to the page in order, and kind 3 or
 * any other value installs the lifecycle observer if none exists.
 */
class GameAdControllerTaskRunner(val activity: GameV2Activity, val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                AdUtils.getAdTaskManager().showGameStartAd(activity)
            }

            1 -> {
                GameAdController.sharedHelper.addFloatingContainer(activity)
                GameAdController.sharedHelper.setFloatDelay()
                GameAdController.sharedHelper.showFloatingContainer()
                // Each run replaces the container's shared callback with a new ReportSink.
                FloatContainer.callback = ReportSink()
            }
            2 -> {
                activity.postJsEvent(JsEvent(false, "video"))
                activity.postJsEvent(
                    JsEvent(
                        "rewardVideoCallback", -1,
                        "video"
                    )
                )
            }

            3 -> {
                // 初始化生命周期监听
                if (activity.resumeState == null) {
                    // The check keeps the observer the activity already has.
                    activity.resumeState = AdLifecycleObserver(activity)
                }
            }

            else -> {
                if (activity.resumeState == null) {
                    activity.resumeState = AdLifecycleObserver(activity)
                }
            }
        }
    }
}
