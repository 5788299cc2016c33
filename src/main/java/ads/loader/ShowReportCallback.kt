/*
 * Reports the outcome of a show request through AdReporter.reportError, tagged with the placement
 * id, the ad type and the version string read from versionRef when the callback fires.
 */
package ads.loader

import app.net.ResultCallback
import com.obvavo.ads.core.conf.ObvavoAdNetworkConf
import com.obvavo.core.net.Result
import kotlin.jvm.internal.Ref
import java.util.Objects

class ShowReportCallback(
    private val reporter: AdReporter,
    private val versionRef: Ref.ObjectRef<String>,
    private val placementId: String,
    private val adType: String
) : ResultCallback {
    override fun onSuccess(result: Result?) {
        val res = result as ObvavoAdNetworkConf
        if (res.code != 0 || res.data == null) {
            Objects.toString(res)
        }

        val appVersion: String = versionRef.element
        AdReporter.reportError(appVersion, placementId, adType, "show:success")
    }

    override fun onFailure(msg: String?) {
        // A null message still yields the bare prefix "show:failed:"; success is reported as
        // "show:success" whatever code the result carries.
        val res = if (msg != null) "show:failed:$msg" else "show:failed:"

        val appVersion: String = versionRef.element
        AdReporter.reportError(appVersion, placementId, adType, res)
    }
}
