package app.ads.contract

import app.ads.display.AdDisplayRequest
import app.ads.display.AdLoaderRequest

/**
 * The requests of a native ad view: the display request (express ads) or the loader request (icon
 * ads), each holding the listener.
 */
interface AdDisplay {
    val adInfo: AdDisplayRequest

    val nativeAdInfo: AdLoaderRequest
}
