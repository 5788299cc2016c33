package app.report

import app.ad.AdInitializer
import app.net.HttpClient
import com.google.gson.Gson
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.manager.AdConfigManager
import com.obvavo.report.ReportResult

class AppReporter {
    companion object {
        /**
         * Built once, on first access. Reports carry empty package and version names until
         * initAppInfo runs.
         */
        @get:JvmName("lazyInstance")
        val instance by lazy {
            ReportInfoFactory()
        }

        /** The one AppReporter (instance). */
        @JvmStatic
        fun getInstance(): AppReporter = instance
    }

    var packageName: String = ""
    var versionName = ""
    private var reportEnabled = false

    fun initAppInfo() {
        packageName = ObvavoAdApplication.getApplication().packageName
        versionName = runCatching {
            // Flag 1 is PackageManager.GET_ACTIVITIES. If the lookup throws, "1.0.0" is used
            // instead.
            ObvavoAdApplication.getApplication().packageManager.getPackageInfo(packageName, 1).versionName!!
        }.getOrDefault("1.0.0")
        // Only an exact value of 1 turns on reportAdState. reportInfo and postLog are never gated
        // by this switch.
        reportEnabled = AdConfigManager.getInstance().getControlInt("reportAdInfoSwitch") == 1
    }

    /**
     * Always posts, whatever reportEnabled holds.
     */
    fun reportInfo(info: String) {
        postLog(
            AdInitializer.getInstance().userUuid,
            AdInitializer.getInstance().getOaidOrEmpty(),
            info,
        )
    }

    fun reportAdState(
        userId: String,
        state: AdEvent,
        adId: String,
        adType: String?,
        isSubsequent: Boolean,
    ) {
        // When disabled, the event is dropped with no request and no callback.
        if (!reportEnabled) return
        val logInfo =
            buildString {
                append("packageName=$packageName,")
                // The "versionCode" key carries versionName, not a numeric code.
                append("versionCode=$versionName,")
                append("reportAdState=${state.description},")
                append("adId=$adId,")
                append("adType=$adType,")
                append("isHideAd=$isSubsequent")
            }
        // An empty oaid still yields the prefix, e.g. "oaid:"; status is always 1.
        val result =
            mapOf(
                "adSpaceId" to "oaid:${AdInitializer.getInstance().getOaidOrEmpty()}",
                "logDes" to logInfo,
                "status" to 1,
            )
        // Same endpoint and map shape as postLog; only the callback argument differs, 0 here and 1
        // there.
        Gson().toJson(result).let {
            HttpClient.instance.post(
                "https://api.example/ad/v1/space_inner_upload",
                it,
                ReportResult::class.java,
                ReportCallback(0),
            )
        }
    }

    fun postLog(
        uuid: String,
        oaid: String,
        info: String,
    ) {
        val logInfo =
            buildString {
                append("packageName=$packageName,")
                append("versionCode=$versionName,")
                append("curtentTime=${System.currentTimeMillis()},")
                append("oaid=${oaid},")
                append("userId=$uuid,")
                append("info=$info")
            }
        val result =
            mapOf(
                "adSpaceId" to "oaid:$oaid",
                "logDes" to logInfo,
                "status" to 1,
            )
        Gson().toJson(result).let {
            HttpClient.instance.post(
                "https://api.example/ad/v1/space_inner_upload",
                it,
                ReportResult::class.java,
                ReportCallback(1),
            )
        }
    }
}
