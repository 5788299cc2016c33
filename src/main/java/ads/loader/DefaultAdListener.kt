package ads.loader

import app.ad.Ad
import errors.AdError
import listener.AdListener
import logging.Logger

/**
 * Close and load are no-ops; failures log "errorAdType" when the ad type is null.
 */
abstract class DefaultAdListener : AdListener {
    override fun onAdClosed(ad: Ad) {
    }

    override fun onAdLoadFailed(ad: Ad, error: AdError) {
        Logger.errorLogger().logError(error.code, error.detail, ad.adType?.typeName?: "errorAdType", error.message, "")
    }

    override fun onAdLoaded(ad: Ad) {
    }

    override fun onAdShown(ad: Ad) {
        Logger.errorLogger().logEvent("s_Native_auto")
    }
    /**
     * Final, so subclasses cannot drop the click event.
     */
    final override fun onAdClicked(ad: Ad) {
        Logger.errorLogger().logEvent("c_Native_auto")
    }
}
