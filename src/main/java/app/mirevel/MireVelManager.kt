package app.mirevel

import app.callback.ResumeCallback
import app.net.HttpClient
import app.store.Holder
import com.obvavo.ads.manager.AdConfigManager
import com.obvavo.ads.core.conf.MireVelResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import nativead.AdIdLookup

class MireVelManager: CoroutineScope, Holder {
    /**
     * MainScope dispatches on Main with a SupervisorJob.
     */
    private val mainScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * The loader itself is the initializer: parsed asset JSON, or null, loaded on first access.
     */
    override val lazyConfig: Lazy<Any?> = lazy(AdConfigLoader(1))

    private val config by lazyConfig

    private val client by lazy {
        AdIdLookup(2, this)()
    }

    /**
     * Defaults to true until DeviceEnvChecker writes the result.
     */
    var initialized = true

    suspend fun requestMireVel(): Result<MireVelResponse> {
        return withContext(Dispatchers.IO) {
            // The cast runs outside runCatching, so a non-String client throws from
            // requestMireVel instead of returning a failed Result.
            mapOf("id" to client as String).let { request ->
                // 避免网络阻塞 10 秒钟取消请求
                runCatching {
                    // On timeout, the TimeoutCancellationException is caught by runCatching and
                    // returned as a failed Result.
                    withTimeout(10000L) {
                        suspendCancellableCoroutine<MireVelResponse> { continuation ->
                            HttpClient.instance.get(
                                "https://api.example/motion/v1/app_pkg/get_ad_control_config",
                                request,
                                MireVelResponse::class.java,
                                ResumeCallback(2, continuation)
                            )
                        }
                    }
                }
                    // The store keeps the values; it logs a failure or a code other than 0.
                    .also { AdConfigManager.getInstance().onControlResult(it) }
            }
        }
    }

    companion object {
        /**
         * Created once; yields an MireVelManager as Any?, so callers must cast.
         */
        val instance by lazy { AdConfigLoader.INSTANCE() }
    }
}
