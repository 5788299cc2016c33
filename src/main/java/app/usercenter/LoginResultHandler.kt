package app.usercenter

import android.app.Activity

/**
 * Passes the SDK's sign-in answer to the caller: code 0 is a success, any other a refusal.
 */
class LoginResultHandler(
    private val proxy: UserCenterProxy,
    private val activity: Activity,
    private val callback: LoginCallback,
) : UserCenterApi.Listener {
    override fun onResult(code: Int, data: String) {
        if (code == 0) callback.onLoginSuccess(data) else callback.onLoginFailed(code, data)
    }
}
