package ads.loader

import android.app.Activity
import app.ad.Ad
import app.ad.AdInitializer
import app.ad.AdLoader
import app.ad.AdType
import app.ad.AdError
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.launch

/**
 * Behaviour depends on mode: mode 0 reloads through DelayedRetryTask, any other mode reloads
 * the closed item through IconReloadTask.
 */
class SwitchAdListener(
    private val owner: NativeIconAdController,
    private val adConfig: AdChannelGameDTO,
    private val callback: AdCallback?,
    private val activity: Activity,
    private val adItem: AdLoader,
    private val channels: List<AdChannelGameDTO>,
    private val mode: Int
) : DefaultAdListener() {
    /**
     * Both branches drop the closed item from the activity's loaded list, call onReady and record
     * the close time; only mode 0 also reports and calls onStart.
     */
    override fun onAdClosed(ad: Ad) {
        val cb = callback
        val item = adItem
        val act = activity
        when (mode) {
            0 -> {
                AdInitializer.getInstance().isInCooldown(
                    AdType.ofName(adConfig.adType, AdType.FAILED_AD),
                    adConfig.id,
                    true
                )
                val list = owner.cacheMap[act]
                list?.remove(item)

                cb?.onReady()
                AdInitializer.getInstance().onStart()
                owner.lastCloseTime.set(System.currentTimeMillis())
                val channelsList = channels
                owner.launch {
                    DelayedRetryTask(owner, act, channelsList).run()
                }
            }
            else -> {
                val list = owner.cacheMap[act]
                list?.remove(item)

                cb?.onReady()
                owner.lastCloseTime.set(System.currentTimeMillis())
                val channelsList = channels
                owner.launch {
                    DelayedLoadCoroutine(owner, act, item, channelsList).run()
                }
            }
        }
    }

    /**
     * Mode 0 reports the failure; other modes mark the channel used instead. Both call onError.
     */
    override fun onAdLoadFailed(ad: Ad, adError: AdError) {
        val cb = callback
        val config = adConfig
        when (mode) {
            0 -> {
                super.onAdLoadFailed(ad, adError)
                cb?.onError()
                AdInitializer.getInstance().isInCooldown(
                    AdType.ofName(config.adType, AdType.FAILED_AD),
                    config.id,
                    true
                )
            }
            else -> {
                super.onAdLoadFailed(ad, adError)
                owner.markChannelUsed(config)
                cb?.onError()
            }
        }
    }

    /**
     * Only mode 0 marks the channel used and calls onStart on show.
     */
    override fun onAdShown(ad: Ad) {
        when (mode) {
            0 -> {
                super.onAdShown(ad)
                owner.markChannelUsed(adConfig)
                AdInitializer.getInstance().onStart()
            }
            else -> {
                super.onAdShown(ad)
            }
        }
    }
}
