/*
 * Builds the ad-space configuration request for one ad type and runs it under a ten-second
 * timeout, wrapping the outcome in a Result.
 */
package ads.loader

import app.ad.DeviceHelper
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import com.obvavo.ads.manager.AdConfigManager
import com.obvavo.ads.manager.TrafficType
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.cancellation.CancellationException

class AdConfigRequestCoroutine(
    private val adType: String,
    private val callback: AdReporter
) {
    /**
     * Errors, including the timeout, come back as a failed Result and are not thrown; only the
     * caller's own cancellation is.
     */
    suspend fun request(): Result<ObvavoAdNetworkConf?> {
            // The parameters and URL are built outside runCatching, so an exception from these
            // manager or device lookups is thrown to the caller rather than returned as a failed
            // Result.
            val requestParams = LinkedHashMap<String, Any?>()
            requestParams["id"] = AdConfigManager.getInstance().getAppId()
            requestParams["deviceId"] = DeviceHelper.getInstance().getDeviceId()
            requestParams["adType"] = adType
            requestParams["userId"] = DeviceHelper.getInstance().getUserId()
            val baseUrl = "https://config.example"
            // ML traffic uses the ad-space endpoint and every other traffic type uses the nature
            // endpoint.
            val finalUrl =
                if (AdConfigManager.getInstance().getTrafficType() == TrafficType.ML) {
                    "$baseUrl/motion/v1/app_pkg/get_ad_space_config_v12"
                } else {
                    "$baseUrl/motion/v1/app_pkg/get_nature_ad_space_config_v12"
                }

        // withTimeout signals expiry with TimeoutCancellationException, which is itself a
        // CancellationException, so the check lets a timeout stay a failed Result while other
        // cancellations are rethrown.
        return runCatching {
            withTimeout(10000L) {
                AdConfigFetchCoroutine(finalUrl, requestParams, callback, adType).fetch()
            }
        }.onFailure { if (it is CancellationException && it !is TimeoutCancellationException) throw it }
    }
}
