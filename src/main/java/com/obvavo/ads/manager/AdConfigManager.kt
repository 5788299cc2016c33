package com.obvavo.ads.manager

import ads.loader.AdReporter
import android.util.Log
import app.ad.AdType
import app.cache.task.JsonSource
import app.listener.DeviceEnvListener
import app.log.Logger
import app.mirevel.AdConfigLoader
import app.mirevel.DeviceEnvChecker
import app.mirevel.MireVelManager
import app.report.AppReporter
import com.obvavo.ads.core.conf.AdChannelGameDTO
import com.obvavo.ads.core.conf.MireVelDTO
import com.obvavo.ads.core.conf.MireVelResponse
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nativead.AdIdLookup
import org.json.JSONObject

/**
 * The one config store: the app config (assets/ObvavoAdConf.json), the ad channels of every AdType
 * (the ad space config) and the control values ("mireVel", the ad control config). The first
 * getInstance() starts the fetch of both; until it ends, and when it fails, the getters answer
 * their defaults.
 */
class AdConfigManager private constructor() : CoroutineScope, JsonSource, DeviceEnvListener {
    companion object {
        private const val TAG = "AdConfigManager"
        private val created = lazy { AdConfigManager().also { it.refresh() } }

        @JvmStatic
        fun getInstance(): AdConfigManager = created.value

        /** The same store, for the callers that name it so. */
        @JvmStatic
        fun get(): AdConfigManager = created.value
    }

    override val coroutineContext = SupervisorJob() + Dispatchers.IO

    private val appConfig by lazy { AdConfigLoader(1)() as JSONObject? }

    @Volatile
    private var channels: List<AdChannelGameDTO> = emptyList()

    @Volatile
    private var controls: List<MireVelDTO> = emptyList()

    @Volatile
    private var initDone = false

    private val readyActions = mutableListOf<(List<AdChannelGameDTO>) -> Unit>()

    /** The device gate's answer: true when the device is blocked or privacySwitch is 1; null before. */
    @Volatile
    var openPrivacy: Boolean? = null
        private set

    /**
     * Fetches the control values (through the device gate, which also checks the device) and the
     * ad space config, then fills AppReporter's app info and runs the whenReady actions on Main.
     */
    fun refresh(): Job = launch {
        val control = launch {
            runCatching { DeviceEnvChecker(MireVelManager.instance as MireVelManager, this@AdConfigManager).check() }
                .onFailure { Log.w(TAG, "device gate failed: $it") }
            runCatching { AppReporter.getInstance().initAppInfo() }.onFailure { Log.w(TAG, "app info not read: $it") }
        }
        val space = launch {
            runCatching { AdReporter.getInstance().request("all").getOrThrow() }
                .onSuccess { conf -> channels = (conf as ObvavoAdNetworkConf?)?.data ?: emptyList() }
                .onFailure { Log.w(TAG, "ad space config not fetched: $it") }
        }
        joinAll(control, space)
        val actions = synchronized(readyActions) {
            initDone = true
            readyActions.toList().also { readyActions.clear() }
        }
        withContext(Dispatchers.Main) { actions.forEach { it(channels) } }
    }

    /** Keeps the control values of an answer with code 0; logs any other outcome. */
    fun onControlResult(result: Result<MireVelResponse>) {
        val response = result.getOrNull()
        if (response?.code == 0) {
            controls = response.data?.mireVel ?: emptyList()
        } else {
            val reason = result.exceptionOrNull()?.toString() ?: "code=${response?.code} msg=${response?.msg}"
            Log.w(TAG, "control values not fetched: $reason")
            Logger.getInstance().log("requestMireVel", "failed:$reason")
        }
    }

    override fun onDeviceEnvChecked(openPrivacy: Boolean) {
        this.openPrivacy = openPrivacy
    }

    /** Runs the action with all channels on Main once the fetch has ended, or at once if it has. */
    fun whenReady(action: (List<AdChannelGameDTO>) -> Unit) {
        synchronized(readyActions) {
            if (!initDone) {
                readyActions.add(action)
                return
            }
        }
        action(channels)
    }

    // App config

    override fun readJson(): JSONObject? = appConfig

    fun getAppConfig(key: String, def: String): String = appConfig?.optString(key, def) ?: def

    fun getAppId(): String = AdIdLookup(1, this)() as String

    fun getTrafficType(): TrafficType =
        if (getAppConfig("trafficType", "ML") == "NATURE") TrafficType.NATURE else TrafficType.ML

    // Channels

    fun getChannels(): List<AdChannelGameDTO> = channels

    fun getAdChannels(type: AdType): List<AdChannelGameDTO> =
        channels.filter { AdType.ofName(it.adType, null) == type }

    // Control values

    fun getMireVel(key: String): MireVelDTO? = controls.find { it.code == key }

    fun getControlValue(key: String, def: String): String = getMireVel(key)?.value ?: def

    fun getControlInt(key: String, def: Int = 0): Int = getMireVel(key)?.value?.trim()?.toIntOrNull() ?: def

    fun getLong(key: String, def: Long): Long = getMireVel(key)?.value?.trim()?.toLongOrNull() ?: def

    /** A switch is on when its value is 1, or when it is absent. */
    fun isSwitchOn(key: String): Boolean = getControlInt(key, 1) == 1

    /** "preloadAdConf", two numbers "a+b"; [1] is the delay in ms before the resident native ads. */
    fun getPreloadConf(): IntArray =
        runCatching { getControlValue("preloadAdConf", "0+0").split("+").map { it.trim().toInt() }.toIntArray() }
            .getOrNull()?.takeIf { it.size >= 2 } ?: intArrayOf(0, 0)

    /** Load mode: 1 and 2 load one channel at a time until one succeeds, 3 loads nothing. */
    fun getMode(): Int = getControlInt("adLoadMode", 0)

    /** How many interstitials are kept loaded. */
    fun getLoadLimit(): Int = getControlInt("intersLoadLimit", 1)

    /** Least time between two native-ex loads, in ms. */
    fun getLoadInterval(): Long = getLong("nativeExLoadIntervalTime", 0L)

    /** Least time between two native ad shows, in ms. */
    fun getCooldownMillis(): Long = getLong("nativeShowIntervalTime", 0L)

    fun isExLayoutEnabled(): Boolean = getControlInt("nativeExLayout", 0) == 1

    fun isAdSwitchOn(): Boolean = isSwitchOn("adSwitch")

    /** True once the fetch has ended, whatever its outcome. */
    fun isInitDone(): Boolean = initDone

    fun canShowAd(): Boolean = isInitDone() && isAdSwitchOn()
}
