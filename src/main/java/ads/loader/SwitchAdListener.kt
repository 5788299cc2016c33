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
 * Behaviour depends on style: style 0 reloads through DelayedRetryTask, any other style reloads
 * the closed item through IconReloadTask.
 */
class SwitchAdListener(
    private val owner: NativeIconAdController,
    private val adConfig: AdChannelGameDTO,
    private val callback: AdCallback?,
    private val activity: Activity,
    private val adItem: AdLoader,
    private val channels: List<AdChannelGameDTO>,
    private val style: Int
) : DefaultAdListener() {
    /**
     * Both branches drop the closed item from the activity's loaded list, call onReady and record
     * the close time; only style 0 also reports and calls onStart.
     */
    override fun onAdClosed(ad: Ad) {
        val cb = callback
        val item = adItem
        val act = activity
        when (style) {
            0 -> {
                AdInitializer.getInstance().isInCooldown(
                    AdType.ofName(adConfig.adType, AdType.FAILED_AD),
                    adConfig.id,
                    true
                )
                val controller = owner
                val list = controller.cacheMap[act]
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
                val controller = owner
                val list = controller.cacheMap[act]
                list?.remove(item)

                cb?.onReady()
                owner.lastCloseTime.set(System.currentTimeMillis())
                val channelsList = channels
                val controller2 = owner
                controller2.launch {
                    DelayedLoadCoroutine(controller2, act, item, channelsList).run()
                }
            }
        }
    }

    /**
     * Style 0 reports the failure; other styles mark the channel used instead. Both call onError.
     */
    override fun onAdLoadFailed(ad: Ad, adError: AdError) {
        val cb = callback
        val config = adConfig
        when (style) {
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
     * Only style 0 marks the channel used and calls onStart on show.
     */
    override fun onAdShown(ad: Ad) {
        when (style) {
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
