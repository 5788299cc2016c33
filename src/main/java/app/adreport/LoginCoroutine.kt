/*
 * Starts reporting for AdReportManager. It reads the OAID, retrying while it is empty, then
 * restores the ad count and takes either the cached login result or a fresh server login. Retries
 * run in the manager's scope. On the remote path LoginCallback finishes the work later, so
 * loginConfig keeps its all-zero default until that callback or the cache fills it.
 */
package app.adreport

import android.os.Build
import app.ad.AdInitializer
import app.ad.GameAdController
import app.net.HttpClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.vivoAdapter.ad.report.LoginData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 尝试登录，根据结果做出相应调整
 * Attempt to log in, adjust results accordingly
 */
suspend fun AdReportManager.loginCoroutine() {
    GameAdController.sharedHelper
    oaid = AdInitializer.getInstance().getOaidOrEmpty()
    // With retryLeft starting at 3, an empty OAID gets at most three delayed retries. The fourth
    // empty read falls through and reports the failure with device details.
    if (oaid.isEmpty() && retryLeft > 0) {
        delay(3 * 1000)
        launch {
            loginCoroutine()
        }
        retryLeft--
    } else {
        reportLog(
            if (oaid.isNotEmpty()) {
                "init:getOaid:success"
            } else {
                "init:getOaid:failed:deviceModel=${Build.MODEL},deviceBrand=${Build.BRAND},deviceManufacturer=${Build.MANUFACTURER}"
            }
        )
        // 获取登陆结果缓存
        // Retrieve cached login result
        val cacheLoginResult = app.cache.task.KeyValueStore.lookup("obvavoConf").getString(oaidCacheKey)
        // 广告展示次数缓存
        // Ad impression count cache
        interAdShownCount = app.cache.task.KeyValueStore.lookup("obvavoConf").getInt(0, interAdCountKey)
        // result collects the steps of this pass and is sent once at the end, apart from the login
        // log.
        var result = "init:oaid=$oaid"
        // 登陆
        // Log in
        if (cacheLoginResult.isEmpty()) {
            result += ",new player"
            // A Ref box lets LoginCallback extend this same log text when the response arrives.
            val resultLog = Ref.ObjectRef<String>()
            resultLog.element = "sendLogin:oaid=$oaid"
            reportLog(resultLog.element)
            // 新玩家，远程登录，拿到登陆结果
            // New player, remote login, obtain login result
            val packageName = ObvavoAdApplication.instance.packageName
            // If the package lookup fails, the version falls back to "1.0.0".
            val versionName: String? = try {
                ObvavoAdApplication.instance.packageManager.getPackageInfo(packageName, 1).versionName
            } catch (e: Throwable) {
                "1.0.0"
            }
            val url = baseUrl + loginPath
            val jsonObject: String = Gson().toJson(mapOf("oaid" to oaid, "pkg" to packageName, "ver" to versionName))
            HttpClient.getInstance().post(url, jsonObject, com.obvavo.vivoAdapter.ad.report.LoginData::class.java, LoginCallback(resultLog, this))
        } else {
            result += ",old player"
            // 老玩家，从缓存中拿到登陆结果
            // Old player, obtain login result from cache
            loginConfig = Gson().fromJson(cacheLoginResult, object : TypeToken<LoginData>() {}.type)
        }
        reportLog(result)
    }
}
