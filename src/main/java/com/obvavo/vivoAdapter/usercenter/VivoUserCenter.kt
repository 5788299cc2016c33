package com.obvavo.vivoAdapter.usercenter

import ads.addiction.ResultCallback as AddictionCallback
import ads.loader.UserCenterTask
import android.app.Activity
import app.ad.LayoutTask
import app.callback.ResultCallback
import app.usercenter.LoginCallback
import app.usercenter.UserCenterApi
import app.usercenter.UserCenterProxy
import app.usercenter.UserInfoCallback
import com.obvavo.core.net.RequestApiService.AddictedSwitchResult
import org.json.JSONObject

/**
 * The game's account calls on the user-centre SDK: sign-in, user info, real-name info, signature,
 * the anti-addiction switch and the leisure-games page. Each call runs on the activity's UI
 * thread as a UserCenterTask; the answers reach the given callbacks.
 */
class VivoUserCenter(
    @JvmField val proxy: UserCenterProxy = UserCenterProxy(),
) {
    fun login(activity: Activity, callback: LoginCallback) {
        activity.runOnUiThread(UserCenterTask(this, callback, activity))
    }

    fun getUserInfo(activity: Activity, callback: UserInfoCallback) {
        activity.runOnUiThread(UserCenterTask(this, activity, callback, 5))
    }

    /** Kinds 2 and 4 need the game activity. */
    fun getVerifiedInfo(activity: Activity, callback: ResultCallback) {
        activity.runOnUiThread(UserCenterTask(proxy, activity, callback, 2))
    }

    fun getUserSignature(activity: Activity, callback: ResultCallback) {
        activity.runOnUiThread(UserCenterTask(proxy, activity, callback, 4))
    }

    /** The switch reaches the callback on the UI thread (LayoutTask's relay); a failed query gives 0. */
    fun queryAddictedSwitch(activity: Activity, callback: AddictionCallback) {
        (proxy.delegate as UserCenterApi).getAddictedSwitch(activity) { code, data ->
            val open = if (code == 0) runCatching { JSONObject(data).optInt("open") }.getOrDefault(0) else 0
            val result = AddictedSwitchResult(open).apply {
                this.code = code
                this.msg = if (code == 0) null else data
            }
            activity.runOnUiThread(LayoutTask(2, callback, result))
        }
    }

    fun jumpLeisureSubject(activity: Activity) {
        (proxy.delegate as UserCenterApi).jumpLeisureSubject(activity)
    }

    companion object {
        @JvmStatic
        val instance = VivoUserCenter()

        /** Sign-in: the SDK call with its result handler (UserCenterTask kind 3). */
        @JvmStatic
        fun runLogin(userCenter: VivoUserCenter, callback: LoginCallback, activity: Activity) {
            UserCenterTask(userCenter.proxy, activity, callback, 3).run()
        }

        /** User info: the SDK call through its forwarder (UserCenterTask kind 1). */
        @JvmStatic
        fun runUserInfoRequest(userCenter: VivoUserCenter, activity: Activity, callback: UserInfoCallback) {
            val forward = object : ResultCallback {
                override fun onResult(result: Any?) {
                    callback.onUserInfo(result as String?)
                }
            }
            UserCenterTask(userCenter.proxy, activity, forward, 1).run()
        }
    }
}
