package ads.loader

import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import kotlinx.coroutines.suspendCancellableCoroutine
import network.HttpHelper

class AdConfigFetchCoroutine(
    private val url: String,
    private val params: LinkedHashMap<String, Any?>,
    private val callback: AdStatsTracker,
    private val adType: String
) {
    /**
     * Turns the callback-based request into a suspend call that finishes only when ConfigCallback
     * resumes it.
     */
    suspend fun fetch(): ObvavoAdNetworkConf? = suspendCancellableCoroutine { continuation ->
        HttpHelper.getInstance().request(
            url,
            params,
            ObvavoAdNetworkConf::class.java,
            ConfigCallback(continuation, callback, adType)
        )
    }
}
