package ads.loader

import app.ad.Ad
import app.ad.AdError
import app.listener.AdListener
import app.log.Logger

/**
 * Base of the loaders' ad listeners: every error goes to the error logger, every show and click
 * to the AdReporter; loads and closes do nothing here. kind tells the listener families apart
 * (0 native express, 1 load wait).
 */
open class BaseAdListener(@JvmField val kind: Int = 0) : AdListener {
    override fun onAdError(ad: Ad, error: AdError) {
        Logger.getInstance().logError(error.code, error.detail, ad.adType?.typeName ?: "errorAdType", error.message, "")
        super.onAdError(ad, error)
    }

    override fun onAdShown(ad: Ad) {
        AdReporter.getInstance().reportAdShow(ad.placementId, ad.adType?.typeName ?: "")
    }

    override fun onAdClicked(ad: Ad) {
        AdReporter.getInstance().reportAdClick(ad.placementId, ad.adType?.typeName ?: "")
    }
}

/** The listener base under the name the interstitial listeners use. */
typealias AdListenerBase = BaseAdListener
