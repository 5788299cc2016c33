package app.adreport

import app.ad.AdType
import app.net.HttpClient
import app.report.ActiveReportCallback
import app.report.ReportCallback
import com.google.gson.Gson
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.vivoAdapter.ad.report.LoginData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines launched through this scope, such as login retries, run in MainScope's context.
 */
class AdReportManager : CoroutineScope {
    companion object {
        /**
         * lazy with the factory creates one shared instance on first access, synchronized by
         * default.
         */
        val instance: AdReportManager by lazy(ReportManagerFactory)
    }

    val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // 登录请求地址
    // Login request address
    val baseUrl = "https://report.example"
    val loginPath = "/monitor/v1/vivo/login"

    // 激活请求地址
    // Activation request address
    val activePath = "/monitor/v1/vivo/active"

    // 日志上报请求地址
    // Log report request address
    val uploadPath = "/ad/v1/space_inner_upload"

    // 登陆结果缓存key
    // Login result cache key
    val oaidCacheKey = "keyAllInfos" + "_honor"

    // 广告展示累计次数key
    // Ad display cumulative count key
    val interAdCountKey = "interAdCount"

    // 激活所需次数key
    // Activation counts key
    val activeNumKey = "active_num"

    // 广告展示累计次数
    // Ad display cumulative count
    var interAdShownCount = 0

    // OAID
    var oaid = ""

    // OAID 获取失败后，该值用于控制重试次数
    // When fetching the OAID fails, this value is used to control the number of retries
    var retryLeft = 3

    // 登陆响应结果
    // Login response result
    var loginConfig: LoginData = LoginData(0, 0, 0, 0, emptyList())

    fun reportInterAd(adType: AdType) {
        // Only interstitial and rewarded video types count. Other ad types are ignored entirely.
        if (adType == AdType.NATIVE_INTERS_AD || adType == AdType.NATIVE_INTERS_VIDEO_AD || adType == AdType.NATIVE_TEMPLATE_INTERS_AD || adType == AdType.INTERSTITIAL_AD || adType == AdType.INTERSTITIAL_VIDEO_AD || adType == AdType.REWARD_VIDEO_AD) {
            // The count is raised even when status isn't 1, but it is written to storage only on
            // the status 1 path.
            interAdShownCount += 1
            var result = "addInterAdCount:oaid=$oaid"

            // status：状态 1 可以上报 ,0不能上报
            // Status: 1 can report, 0 cannot report
            //
            // actived：是否已激活 1已激活 0未激活
            // Whether activated or not: 1 activated, 0 not activated
            //
            // actioned：是否已行动 1已行动 0未行动
            // Whether acted or not: 1 acted, 0 not acted
            //
            // ctrl: 激活次数 MIN<interAdshownCount<max 将会触发激活，其中min字段废弃，使用的是active_num字段表示 interAdshownCount>=max 激活
            // ctrl: The number of activations MIN<interAdshownCount<max will trigger activation, where the min field is discarded, and the active_num field is used to indicate interADshownCount>=max activation
            if (loginConfig.status == 1) {
                result += ",mLoginConfig.status == 1,mLoginConfig.actived=${loginConfig.actived},mLoginConfig.actioned=${loginConfig.actioned}"
                // Activated and acted: the line is logged and the method returns before the count
                // is saved.
                if (loginConfig.actived == 1 && loginConfig.actioned == 1) {
                    result += ",mLoginConfig.actived == 1 && mLoginConfig.actioned == 1"
                    reportLog(result)
                    return
                }
                if (loginConfig.actived == 0) {
                    var activeLimit = "0"
                    for (control in loginConfig.ctrl) {
                        if (control.code == activeNumKey) {
                            // A missing active_num entry or a null value leaves the limit at "0",
                            // so the first counted ad triggers activation. For example, active_num
                            // "5" sends activation on the fifth counted ad, and again on each
                            // later one while actived stays 0.
                            activeLimit = control.value ?: "0"
                            break
                        }
                    }
                    // 非数字的配置按 0 处理
                    // A non-numeric limit counts as 0
                    val max = activeLimit.toIntOrNull() ?: 0
                    result += ",actived max=$max,mInterAdCount=$interAdShownCount"
                    if (interAdShownCount >= max) {
                        result += ",sendActive"
                        if (loginConfig.actived == 1) {
                            reportLog("sendActive actived == 1 Already actived:oaid=$oaid")
                        } else {
                            val packageName = ObvavoAdApplication.instance.packageName
                            val versionName: String? = try {
                                ObvavoAdApplication.instance.packageManager.getPackageInfo(packageName, 1).versionName
                            } catch (e: Throwable) {
                                "1.0.0"
                            }
                            val url = baseUrl + activePath
                            val jsonObject: String = Gson().toJson(mapOf("oaid" to oaid, "pkg" to packageName, "ver" to versionName))
                            HttpClient.getInstance().post(url, jsonObject, com.obvavo.report.ReportResult::class.java, ActiveReportCallback(3, this))
                        }
                    }
                }
                // The count is saved after each counted ad so it survives restarts, and
                // loginCoroutine reads it back.
                app.cache.task.KeyValueStore.lookup("obvavoConf").putInt(interAdShownCount, interAdCountKey)
            } else {
                result += ",Status is not 1, no action taken"
            }
            reportLog(result)
        }
    }

    /**
     * 日志上报接口
     * @param logDes 日志上报的内容
     */
    fun reportLog(logDes: String) {
        // Each log line is sent as its own HTTP request, tagged with the oaid known at call time.
        val url = baseUrl + uploadPath
        val jsonObject = Gson().toJson(
            mapOf<String, Any>(
                "adSpaceId" to "oaid:$oaid", "logDes" to logDes, "status" to 1
            )
        )
        HttpClient.getInstance().post(
            url, jsonObject, com.obvavo.report.ReportResult::class.java, ReportCallback(2)
        )
    }
}
