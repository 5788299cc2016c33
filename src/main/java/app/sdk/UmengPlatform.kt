/*
 * Connects the app's AnalyticsPlatform interface to the Umeng SDK. init starts the SDK with the
 * config's app key and the package name, and onEvent forwards each named event with its
 * parameters.
 */
package app.sdk

import app.analytics.AnalyticsPlatform
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.manager.AdConfigManager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * Umeng analytics: started with the app config's "umengAppKey", events sent as event objects.
 */
class UmengPlatform : AnalyticsPlatform {
    override fun init() {
        val app = ObvavoAdApplication.getApplication()
        val appKey = AdConfigManager.getInstance().getAppConfig("umengAppKey", "")
        // An absent "umengAppKey" passes an empty key.
        UMConfigure.init(app, appKey, app.packageName, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    override fun onEvent(name: String, params: Map<String, Any?>) {
        // The params are copied into a HashMap for the SDK call.
        MobclickAgent.onEventObject(ObvavoAdApplication.getApplication(), name, HashMap(params))
    }
}
