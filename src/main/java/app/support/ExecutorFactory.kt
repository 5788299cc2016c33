package app.support

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Makes the background executors of the utilities. */
object ExecutorFactory {
    /** A cached pool of daemon threads. */
    @JvmStatic
    fun create(): ExecutorService = Executors.newCachedThreadPool { task ->
        Thread(task, "AppUtils-init").apply { isDaemon = true }
    }
}
