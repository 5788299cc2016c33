/*
 * Handles one native ad slot's callbacks for NativeAdLoader. On close it calls isInCooldown with
 * true, removes the slot from the owner's cache for this activity, stamps lastShownTime and
 * launches a reload one second later in the owner's scope. On load failure it marks the channel
 * used and makes the same isInCooldown call.
 */
package ads.loader

import android.app.Activity
import app.ad.AdHolder
import app.ad.AdInitializer
import app.ad.AdType
import app.ad.Ad
import app.ad.AdError
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class NativeAdSlotListener(
    private val owner: NativeAdLoader,
    private val dto: AdChannelGameDTO, private val activity: Activity, 
    private val adSlot: AdHolder, private val adList: List<Any>, 
) : BaseAdListener(0) {
    override fun onAdClosed(ad: Ad) {
        super.onAdClosed(ad)
        // The Boolean result is ignored here, unlike the check in loadBannerAd.
        AdInitializer.getInstance().isInCooldown(AdType.ofName(dto.adType, AdType.FAILED_AD), dto.id, true)
        val tracker = owner.cache[activity]
        // If the activity has no cache entry, no removal happens.
        tracker?.remove(adSlot)
        AdInitializer.getInstance().onStart()
        owner.lastShownTime.set(System.currentTimeMillis())
        owner.launch { delay(1000); owner.loadAd(activity, AdShowAction(adList, 1)) }
    }

    override fun onAdLoadFailed(ad: Ad, adError: AdError) {
        super.onAdLoadFailed(ad, adError)
        owner.markChannelUsed(dto)
        AdInitializer.getInstance().isInCooldown(AdType.ofName(dto.adType, AdType.FAILED_AD), dto.id, true)
    }

    override fun onAdShown(ad: Ad) {
        super.onAdShown(ad)
        AdInitializer.getInstance().onStart()
    }

}
