/*
 * Handles the reply to the login POST sent by loginCoroutine. With code 0, it stores the LoginData
 * in loginConfig and caches it as JSON under oaidCacheKey, so later starts take the cached path.
 * Each outcome adds a suffix to the shared log text and sends it through reportLog.
 */
package app.adreport

import app.net.ResultCallback
import com.google.gson.Gson
import com.obvavo.core.net.Result
import com.obvavo.vivoAdapter.ad.report.LoginData
import kotlin.jvm.internal.Ref

class LoginCallback(private val resultLog: Ref.ObjectRef<String>, private val manager: AdReportManager) :
    ResultCallback {
    override fun onSuccess(result: Result) {
        // The cast relies on HttpClient having parsed the body into LoginData, the class passed
        // with the request.
        val loginData = result as LoginData
        if (loginData.code == 0) {
            resultLog.element = resultLog.element + ",onSuccess:code = 0"
            // 拿到登陆结果，转成json字符串
            // Obtain login result, serialize into a JSON string
            val resultString: String = Gson().toJson(loginData)
            // 更新全局变量
            // Update global variable
            manager.loginConfig = loginData
            // 缓存登陆结果
            // Cache login result
            app.cache.task.KeyValueStore.lookup("obvavoConf").putString(manager.oaidCacheKey, resultString)
        } else {
            resultLog.element = resultLog.element + ",onSuccess:code != 0"
            loginData.toString()
        }
        manager.reportLog(resultLog.element)
    }

    override fun onFailure(errMessage: String) {
        resultLog.element = resultLog.element + ",onFailed:errMessage=" + errMessage
        manager.reportLog(resultLog.element)
    }

}
