/*
 * Forwards each ad failure to the shared Logger with the error's code, detail, message and the
 * ad's type name.
 */
package ads.loader

import app.ad.AdUnit
import app.ad.AdError
import app.listener.AdListener
import app.log.Logger

abstract class AdErrorReporter : AdListener {
    override fun onAdFailed(ad: AdUnit, adError: AdError) {
        Logger.getInstance().logError(
            adError.code,
            adError.detail,
            ad.adType?.typeName ?: "errorAdType",
            adError.message,
            ""
        )
    }
}
