package ads.loader

import android.app.Activity
import app.ad.Ad
import app.ad.AdError
import app.ad.AdRequestParams
import app.ad.AdType
import app.ads.display.RewardVideoAd
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * The reward video manager: keeps one reward video loaded for the activity and shows it on
 * request. The result goes to the caller's RewardResultCallback: onAdStateChanged(true) when the video has
 * played to its end, onAdStateChanged(false) when it failed to load or show, onAdDismissed when a
 * shown video closes (rewarded or not: the caller's rule, app.ad.RewardCallbackWrapper, decides).
 */
class RewardAdLoadTask : AdStateManager() {

    override val supportedAdTypes: Array<AdType> = arrayOf(AdType.REWARD_VIDEO_AD)

    /** A video is being shown (or loaded to be shown); a second showAd is ignored meanwhile. */
    val isShowing = AtomicBoolean(false)

    @Volatile
    private var current: RewardVideoAd? = null

    /** A loaded video is ready to show. */
    fun isReady(): Boolean = current?.adResponse?.isPresent() == true

    override suspend fun preloadAds(activity: Activity) {
        load(activity)
    }

    /** The video of this activity, loaded or loading; a new one from the next channel if none. */
    private suspend fun load(activity: Activity): RewardVideoAd? {
        current?.let { if (it.activity === activity) return it }
        refreshQueues(false)
        val dto = primaryQueue?.next() ?: fallbackQueue.next() ?: return null
        val params = RewardVideoAdCoroutine(activity, InterstitialAdController.instance, dto, null)
            .invoke(this, null) as AdRequestParams
        val video = params.adApi
        video.adSettings.listener.value = RewardListener(this, activity, video, dto)
        current = video
        video.requestAd()
        return video
    }

    fun showAd(activity: Activity, callback: RewardResultCallback?) {
        if (!isShowing.compareAndSet(false, true)) return
        launch {
            val video = load(activity)
            if (video == null) {
                isShowing.set(false)
                callback?.onAdStateChanged(false)
                return@launch
            }
            val listener = video.adSettings.listener.value as RewardListener
            listener.callback = callback
            // A video still loading shows when its load ends.
            if (video.adResponse.isPresent()) video.showAd() else listener.showOnLoad = true
        }
    }

    private fun drop(video: RewardVideoAd, dto: AdChannelGameDTO) {
        markChannelUsed(dto)
        if (current === video) current = null
    }

    /** The app listener of one video: the result for the caller, then the next load. */
    private class RewardListener(
        val owner: RewardAdLoadTask,
        val activity: Activity,
        val video: RewardVideoAd,
        val dto: AdChannelGameDTO,
    ) : AdEventListener() {
        var callback: RewardResultCallback? = null
        var showOnLoad = false
        private var rewarded = false

        override fun onAdLoaded(ad: Ad) {
            super.onAdLoaded(ad)
            if (showOnLoad) {
                showOnLoad = false
                video.showAd()
            }
        }

        override fun onAdError(ad: Ad, error: AdError) {
            super.onAdError(ad, error)
            owner.drop(video, dto)
            val waiting = callback ?: return
            callback = null
            owner.isShowing.set(false)
            waiting.onAdStateChanged(false)
        }

        override fun onRewardEarned(ad: Ad) {
            super.onRewardEarned(ad)
            if (!rewarded) {
                rewarded = true
                callback?.onAdStateChanged(true)
            }
        }

        override fun onAdClosed(ad: Ad) {
            super.onAdClosed(ad)
            owner.drop(video, dto)
            video.onAdDismissed()
            val waiting = callback
            callback = null
            owner.isShowing.set(false)
            waiting?.onAdDismissed()
            owner.preload(activity)
        }
    }

    companion object {
        val instance: RewardAdLoadTask by lazy { RewardAdLoadTask() }
    }
}
