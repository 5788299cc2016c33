package app.mirevel

import android.content.Context
import android.content.IntentFilter
import android.provider.Settings
import android.telephony.TelephonyManager
import app.identifier.AppUtils
import app.listener.DeviceEnvListener
import app.log.Logger
import app.util.AdUtils
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.core.conf.MireVelDTO
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceEnvChecker(private val manager: MireVelManager, private val listener: DeviceEnvListener,) {
    // 检查广告控制结果各项广告控制值是否为零, 不包含 key 或 value 为 null, 都视为零值
    private fun List<MireVelDTO>.isZero(key: String): Boolean {
        return runCatching {
            this
                .find { it.code == key }!!
                .value
                .toInt()
                .let { controlValue ->
                    controlValue == 0
                }
        }.getOrDefault(true)
    }

    suspend fun check() {
        val requestResult = manager.requestMireVel()
        var openPrivacy = true
        if (requestResult.isSuccess) {
            val mireVelConfig = requestResult.getOrThrow()
            // With no data, the list is empty and every isZero call returns true.
            val mireVelResult = mireVelConfig.data?.mireVel ?: arrayListOf()

            // Bit pairs per check: SIM 0x1/0x2, emulator 0x4/0x8, VPN 0x10/0x20, ADB 0x40/0x80,
            // developer 0x100/0x200, root 0x400/0x800. 0x1000 marks a blocking result.
            var requestStatusCode = 0x0000
            val blocked =
                runCatching {
                    fun getDeviceEnvResult(
                        mireVelResult: List<MireVelDTO>,
                        key: String,
                        testValue: () -> Boolean,
                        controlFlag: Int,
                        detectedFlag: Int
                    ): Boolean {
                        val isControl = mireVelResult.isZero(key)
                        // testValue runs even when isControl is false, so detected bits are logged
                        // for every check that is reached.
                        val testResult = testValue()

                        // 广告控制被命中与环境检查异常分别记录各自的标志位
                        if (isControl) requestStatusCode = requestStatusCode or controlFlag
                        if (testResult) requestStatusCode = requestStatusCode or detectedFlag

                        // A check blocks only when its control value is zero or absent and the
                        // environment test also hits.
                        return isControl && testResult
                    }

                    // SIM 卡检测
                    val hasControlSim = getDeviceEnvResult(
                        mireVelResult,
                        "blockNoSim",
                        {
                            (AppUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState != TelephonyManager.SIM_STATE_READY
                        },
                        0x0001,
                        0x0002
                    )

                    // 模拟器检测，仅在 SIM 检测通过情况下处理
                    val hasControlEmulator = hasControlSim || getDeviceEnvResult(
                        mireVelResult,
                        "blockEmulator",
                        { AdUtils.isEmulator() },
                        0x0004,
                        0x0008
                    )

                    // VPN 检测，仅在模拟器检测通过情况下处理
                    val hasControlVPN = hasControlEmulator || getDeviceEnvResult(
                        mireVelResult,
                        "blockVPN",
                        { AdUtils.isNetworkConnected(ObvavoAdApplication.getApplication()) },
                        0x0010,
                        0x0020
                    )

                    // ADB 检测，仅在 VPN 检测通过情况下处理
                    val hasControlADB = hasControlVPN || getDeviceEnvResult(
                        mireVelResult,
                        "blockADB",
                        {
                            // Registering a null receiver only reads the last sticky USB_STATE
                            // intent. If there is none, !! throws and the result is false.
                            runCatching {
                                IntentFilter("android.hardware.usb.action.USB_STATE").apply {
                                    addAction("android.hardware.usb.action.USB_STATE")
                                }.let { ObvavoAdApplication.getApplication().registerReceiver(null, it) }!!
                                    .getBooleanExtra("adb", false)
                            }.getOrDefault(false)
                        },
                        0x0040,
                        0x0080
                    )

                    // 开发者选项检测，仅在 ADB 检测通过情况下处理
                    val hasControlDevelopment = hasControlADB || getDeviceEnvResult(
                        mireVelResult,
                        "blockDevelopment",
                        {
                            // The setting defaults to 0 when unset, which counts as not enabled.
                            Settings.Global.getInt(
                                AppUtils.getApplication().contentResolver,
                                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                                0
                            ) > 0
                        },
                        0x0100,
                        0x0200
                    )

                    // Root 检测，仅在开发者选项检测通过情况下处理
                    val hasControlRoot = hasControlDevelopment || getDeviceEnvResult(
                        mireVelResult,
                        "blockRoot",
                        {
                            listOf(
                                "/system/bin/",
                                "/system/xbin/",
                                "/sbin/",
                                "/system/sd/xbin/",
                                "/system/bin/failsafe/",
                                "/data/local/xbin/",
                                "/data/local/bin/",
                                "/data/local/",
                                "/system/sbin/",
                                "/usr/bin/",
                                "/vendor/bin/"
                            )
                                .any { return@any File("${it}su").exists() }
                        },
                        0x0400,
                        0x0800
                    )

                    // Any exception gives false, meaning not blocked, but bits set before it stay
                    // in requestStatusCode.
                    return@runCatching hasControlRoot
                }.getOrDefault(false)

            // Bit 12 is never set earlier, so + acts as or. SIM control and detection give 0x3,
            // then 0x1003, logged as "1000000000011".
            requestStatusCode = if (blocked) requestStatusCode + 0x1000 else requestStatusCode
            Logger.getInstance().log("deviceEnvInfo", requestStatusCode.toString(2).padStart(13, '0'))
            // When blocked this is true. Otherwise it is true only when privacySwitch is 1; a
            // non-numeric value throws out of check.
            openPrivacy = if (blocked) blocked else mireVelResult.find { it.code == "privacySwitch" }?.value?.toInt() == 1
        }

        // If the request failed, this stays true. It is set before the notifier runs on Main.
        manager.initialized = openPrivacy
        withContext(Dispatchers.Main) {
            DeviceEnvNotifier(listener, manager).run()
        }
    }
}
