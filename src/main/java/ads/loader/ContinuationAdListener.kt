/*
 * Turns ad load callbacks into a suspended Boolean result. After the base handler runs, a load
 * resumes the continuation with true and an error resumes it with false, both through
 * AppUtils.resumeSafely.
 */
package ads.loader

import app.ad.Ad
import app.ad.AdError
import app.identifier.AppUtils
import kotlinx.coroutines.CancellableContinuation

class ContinuationAdListener(
    private val continuation: CancellableContinuation<Boolean>
) : AdListenerBase() {

    override fun onAdLoaded(ad: Ad) {
        super.onAdLoaded(ad)
        AppUtils.resumeSafely(continuation, true)
    }

    override fun onAdError(ad: Ad, adError: AdError) {
        super.onAdError(ad, adError)
        ad.placementId
        AppUtils.resumeSafely(continuation, false)
    }
}
