/*
 * Fetches the ad network configuration over HTTP as a suspend call, returning it as
 * ObvavoAdNetworkConf or null.
 */
package ads.loader

import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import kotlinx.coroutines.suspendCancellableCoroutine
import app.net.HttpClient

class AdConfigFetchCoroutine(
    private val url: String,
    private val params: LinkedHashMap<String, Any?>,
    private val callback: AdReporter,
    private val adType: String
) {
    /**
     * The coroutine stays suspended until AdConfCallback resumes the continuation it is given, so
     * any success or error path there must resume it.
     */
    suspend fun fetch(): ObvavoAdNetworkConf? = suspendCancellableCoroutine { continuation ->
        HttpClient.getInstance().get(
            url,
            params,
            ObvavoAdNetworkConf::class.java,
            AdConfCallback(continuation, callback, adType)
        )
    }
}
