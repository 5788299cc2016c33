package app.cache.task

import app.usercenter.LoginCallback

/**
 * Work handed to the user-centre SDK to run later. Kind 2: the user left the sign-in, so the
 * login callback (first) gets a failure with code -2; second is the activity. Any other kind runs
 * first as a Runnable.
 */
class DeferredTask(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            2 -> (first as LoginCallback).onLoginFailed(-2, "login cancelled")
            else -> (first as Runnable).run()
        }
    }
}
