/*
 * Base ad listener with default handlers. Load failures are logged with the error's code, detail
 * and message, shows and clicks log fixed events, and close and load do nothing.
 */
package ads.loader

import app.ad.Ad
import app.ad.AdError
import app.listener.AdListener
import app.log.Logger

abstract class DefaultAdListener : AdListener {
    override fun onAdClosed(ad: Ad) {
    }

    override fun onAdLoadFailed(ad: Ad, error: AdError) {
        Logger.getInstance().logError(error.code, error.detail, ad.adType?.typeName?: "errorAdType", error.message, "")
    }

    override fun onAdLoaded(ad: Ad) {
    }

    override fun onAdShown(ad: Ad) {
        Logger.getInstance().logEvent("s_Native_auto")
    }
    /**
     * Marked final, so subclasses cannot replace click logging.
     */
    final override fun onAdClicked(ad: Ad) {
        Logger.getInstance().logEvent("c_Native_auto")
    }
}
