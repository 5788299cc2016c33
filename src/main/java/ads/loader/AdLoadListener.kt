/*
 * Reacts to the events of one shown full-screen ad for one activity and keeps the controller's
 * shared state in step: the activity's slot in activeAds, its adCache queue, pendingCallbacks,
 * multiShowFlag and lastShownTime. LoadAdsTask installs it just before show, and a close schedules
 * DelayedLoadTask with the channels skipped during that load.
 */
package ads.loader

import android.app.Activity
import app.ad.Ad
import app.ad.AdInitializer
import app.ad.AdType
import app.ad.FullScreenAdWrapper
import app.ad.AdError
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.launch

class AdLoadListener(
    private val owner: InterstitialAdController,
    private val activity: Activity,
    private val adConfig: AdChannelGameDTO,
    private val callback: InterstitialAd?,
    private val adHolder: FullScreenAdWrapper,
    private val pending: List<AdChannelGameDTO>
) : AdListenerBase() {
    /**
     * A failed ad empties the activity's slot and marks its channel used; the ad type comes from
     * the config name and falls back to FAILED_AD when the name is not recognised.
     */
    override fun onAdError(ad: Ad, adError: AdError) {
        super.onAdError(ad, adError)
        val map = owner.activeAds
        map[activity] = null
        owner.markChannelUsed(adConfig)

        val type = AdType.ofName(
            adConfig.adType,
            AdType.FAILED_AD
        )
        AdInitializer.getInstance().isInCooldown(
            type,
            adConfig.id,
            true
        )
    }

    override fun onAdShown(ad: Ad) {
        super.onAdShown(ad)
        AdInitializer.getInstance().onStart()

        callback?.onAdShown()

        // The double negation means this branch runs only while isMultiShowEnabled holds true;
        // shown ads are then tracked in pendingCallbacks so that a later click can close the
        // others.
        val multiEnabled = !owner.isMultiShowEnabled().get()
        if (!multiEnabled) {
            owner.pendingCallbacks.add(adHolder)
            if (adHolder.adApi.misTouch && !owner.multiShowFlag.get()) {
                owner.multiShowFlag.set(true)
            }
        }
    }

    override fun onAdClosed(ad: Ad) {
        super.onAdClosed(ad)
        AdInitializer.getInstance().onStart()

        AdInitializer.getInstance().isInCooldown(
            AdType.ofName(
                adConfig.adType,
                AdType.FAILED_AD
            ),
            adConfig.id, true
        )

        val multiDisabled = !owner.isMultiShowEnabled().get()
        if (!multiDisabled) {
            owner.pendingCallbacks.remove(adHolder)
            // multiShowFlag is cleared only once the last tracked ad has closed.
            if (owner.pendingCallbacks.size == 0) {
                owner.multiShowFlag.set(false)
            }
        }

        val queue = owner.adCache[activity]
        queue?.remove(adHolder)

        owner.lastShownTime.set(System.currentTimeMillis())
        callback?.onAdClosed()

        // pending is the skipped-channel list from the load that showed this ad, so the next load
        // starts from those channels.
        owner.launch {
            DelayedLoadTask(owner, activity, pending).run()
        }
    }

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)

        val multiDisabled = !owner.isMultiShowEnabled().get()
        val multiFlagged = owner.multiShowFlag.get()
        // Once show has raised the flag for an ad whose adApi reports misTouch, a click clears it,
        // drops this ad from pendingCallbacks and closes every other ad still tracked there.
        if (!multiDisabled && multiFlagged) {
            owner.multiShowFlag.set(false)
            val others = owner.pendingCallbacks
            others.remove(adHolder)
            others.forEach { it.close() }
        }
    }
}
