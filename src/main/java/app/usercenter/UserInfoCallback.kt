package app.usercenter

/** The signed-in user's info as JSON (openId, nickName), or null when it cannot be had. */
fun interface UserInfoCallback {
    fun onUserInfo(user: String?)
}
