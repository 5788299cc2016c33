/*
 * Sends ad click and show reports: each one builds a parameter object from the app version, the
 * configured app and channel ids, the user and device ids and the ad, turns it into JSON, logs it
 * through the analytics reporter and posts it to one of two endpoints chosen by traffic type. When
 * either id still holds the config default of -1, the report goes to reportError instead, which
 * sends an ad_action_report event. The ids live in companion fields that each constructor
 * refreshes, and a lazily created shared instance is available through getInstance.
 */
package ads.loader

import analytics.Analytics
import app.ad.AdType
import app.ad.AdControllerProvider
import app.adreport.AdReportManager
import app.cache.task.AdLoaderSpec
import app.net.HttpClient
import com.google.gson.Gson
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import com.obvavo.ads.factory3.reportParam
import com.obvavo.ads.manager.AdConfigManager
import com.obvavo.ads.manager.TrafficType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

/**
 * Each instance re-reads the config into the shared companion fields appId and channelId, so every
 * AdReporter sees the values from the latest construction.
 */
class AdReporter : CoroutineScope {
    /**
     * Every instance takes the context of a fresh MainScope, so coroutines it launches run on the
     * main dispatcher.
     */
    override val coroutineContext = MainScope().coroutineContext

    init {
        LinkedHashMap<Any, Any>()
        // toInt and toLong throw NumberFormatException if the config value is not numeric, so
        // construction fails on a malformed APP_ID or CHANNEL_ID.
        appId = AdConfigManager.getInstance().getAppConfig("APP_ID", "-1").toInt()
        channelId = AdConfigManager.getInstance().getAppConfig("CHANNEL_ID", "-1").toLong()
    }

    fun reportAdClick(adId: String, adType: String) {
        val pkgName = ObvavoAdApplication.instance.packageName
        // A failed package lookup or a null versionName (the !! throws inside runCatching) falls
        // back to "1.0.0".
        val versionName: String = runCatching {
            ObvavoAdApplication.instance.packageManager
                .getPackageInfo(pkgName, 1).versionName!!
        }.getOrDefault("1.0.0")
        val versionRef = Ref.ObjectRef<String>()
        versionRef.element = versionName

        // Both ids must differ from -1, the default used when the config key is absent; for
        // example, a missing CHANNEL_ID gives -1 and the call goes to reportError.
        if (appId != -1 && channelId != -1L) {
            // The last argument is 2 for a click, where reportAdShow passes 1.
            val param = reportParam(
                versionName,
                appId,
                AdControllerProvider.get().getUserId(),
                AdControllerProvider.get().getDeviceId(),
                adId,
                channelId,
                adType,
                2
            )
            val gson = Gson().toJson(param)

            Analytics.getReporter().reportInfo(gson)

            // Traffic type ML posts to the user-data endpoint; every other type posts to the
            // nature-user-data endpoint, with the same JSON body.
            HttpClient.getInstance().post(
                if (AdConfigManager.getInstance().getTrafficType() == TrafficType.ML) {
                    "https://api.example/ad/ad/space_upload/upload_user_data"
                } else {
                    "https://api.example/ad/ad/space_upload/upload_nature_user_data"
                },
                gson,
                ObvavoAdNetworkConf::class.java,
                ClickReportCallback(this, versionRef, adId, adType)
            )
        } else {
            reportError(versionName, adId, adType, "reportAdClickError:APP_ID:$appId,CHANNEL_ID:$channelId")
        }
    }

    fun reportAdShow(adId: String, adType: String) {
        // Each shown full-screen ad counts towards the activation report.
        AdType.ofName(adType, null)?.let { AdReportManager.instance.reportInterAd(it) }
        val pkgName = ObvavoAdApplication.instance.packageName
        val versionName: String = runCatching {
            ObvavoAdApplication.instance.packageManager
                .getPackageInfo(pkgName, 1).versionName!!
        }.getOrDefault("1.0.0")
        val versionRef = Ref.ObjectRef<String>()
        versionRef.element = versionName

        if (appId != -1 && channelId != -1L) {
            val param = reportParam(
                versionName,
                appId,
                AdControllerProvider.get().getUserId(),
                AdControllerProvider.get().getDeviceId(),
                adId,
                channelId,
                adType,
                1
            )
            val gson = Gson().toJson(param)
            Analytics.getReporter().reportInfo(gson)

            HttpClient.getInstance().post(
                if (AdConfigManager.getInstance().getTrafficType() == TrafficType.ML) {
                    "https://api.example/ad/ad/space_upload/upload_user_data"
                } else {
                    "https://api.example/ad/ad/space_upload/upload_nature_user_data"
                },
                gson,
                ObvavoAdNetworkConf::class.java,
                ShowReportCallback(this, versionRef, adId, adType)
            )
        } else {
            reportError(versionName, adId, adType, "reportAdShowError:APP_ID:$appId,CHANNEL_ID:$channelId")
        }
    }

    // Runs the request task on the IO dispatcher and hands back its result
    @JvmName("fetchOnIo")
    suspend fun request(query: String): Result<Any?> =
        withContext(Dispatchers.IO) { AdConfigRequestCoroutine(query, this@AdReporter).request() }

    companion object {
        var appId = 0

        var channelId: Long = 0L

        /**
         * Created on first access with the default synchronized lazy mode, so concurrent first
         * callers share one instance.
         */
        val lazyInstance = lazy(AdReporterFactory.INSTANCE)

        /** The one AdReporter (lazyInstance's value). */
        @JvmStatic
        fun getInstance(): AdReporter = lazyInstance.value

        @JvmStatic
        fun reportError(appVer: String, adId: String, adType: String, errorMsg: String) {
            // All details are joined into one result string, for example
            // version:1.0.0,adId:a1,adType:inter,extra:<message>.
            val param = AdLoaderSpec().apply {
                put("result", "version:${appVer},adId:${adId},adType:${adType},extra:${errorMsg}")
            }
            AdControllerProvider.get().reportEvent("ad_action_report", param)
        }
    }
}
