package app.usercenter

/** The result of a sign-in. */
interface LoginCallback {
    /** Signed in; user is the account as JSON (openId, authToken, nickName). */
    fun onLoginSuccess(user: String)

    /** Refused (the service's code) or left by the user (code -2). */
    fun onLoginFailed(code: Int, msg: String)
}
