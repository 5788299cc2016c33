package app.report

import app.adreport.AdReportManager
import app.cache.task.KeyValueStore
import app.net.ResultCallback
import com.google.gson.Gson
import com.obvavo.core.net.Result

/**
 * Answer of the activation report. On code 0 the login config is marked activated and cached, so
 * activation is sent once; every outcome goes to the server log.
 */
class ActiveReportCallback(private val kind: Int, private val manager: AdReportManager) : ResultCallback {
    override fun onSuccess(result: Result?) {
        if (result?.code == 0) {
            manager.loginConfig.actived = 1
            KeyValueStore.lookup("obvavoConf").putString(manager.oaidCacheKey, Gson().toJson(manager.loginConfig))
            manager.reportLog("sendActive:onSuccess:code = 0:oaid=${manager.oaid}")
        } else {
            manager.reportLog("sendActive:onSuccess:code != 0:code=${result?.code},msg=${result?.msg}")
        }
    }

    override fun onFailure(message: String?) {
        manager.reportLog("sendActive:onFailed:errMessage=$message")
    }
}
