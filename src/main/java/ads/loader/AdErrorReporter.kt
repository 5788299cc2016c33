package ads.loader

import app.ad.AdUnit
import app.error.AdError
import app.listener.AdListener
import app.report.ReportCenter

abstract class AdErrorReporter : AdListener {
    override fun onAdFailed(ad: AdUnit, adError: AdError) {
        // Ads without a type are reported as "errorAdType"; the last field is always empty.
        ReportCenter.reporter().reportError(
            adError.code,
            adError.detail,
            ad.adType?.typeName ?: "errorAdType",
            adError.message,
            ""
        )
    }
}
