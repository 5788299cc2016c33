package app.forward

import android.app.Activity
import app.callback.ResultCallback
import app.usercenter.UserCenterApi
import app.usercenter.UserCenterProxy

/**
 * Passes an SDK answer (user info, signature) to the game's callback: the result JSON, or null
 * when the SDK answered with an error code.
 */
class UserResultForwarder(
    private val proxy: UserCenterProxy,
    private val activity: Activity,
    private val callback: ResultCallback,
) : UserCenterApi.Listener {
    override fun onResult(code: Int, data: String) {
        callback.onResult(if (code == 0) data else null)
    }
}
