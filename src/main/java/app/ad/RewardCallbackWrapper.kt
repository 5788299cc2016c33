package app.ad

import ads.loader.RewardResultCallback

/**
 * Passes a reward video's result to the caller's callback (onAdStateChanged: true rewarded, false
 * not). With rewardOnSuccess (control value rewardAdGetRewardSwitch 1) the reward comes only when
 * the video has played to its end, at once, and a video closed before gives false; otherwise
 * closing the video gives the reward, played to its end or not. A video that fails to load or show
 * gives false either way.
 */
class RewardCallbackWrapper(
    private val callback: RewardResultCallback?,
    private val rewardOnSuccess: Boolean,
) : RewardResultCallback {
    private var rewarded = false

    override fun onAdStateChanged(state: Boolean) {
        if (state) {
            rewarded = true
            if (!rewardOnSuccess) return
        }
        callback?.onAdStateChanged(state)
    }

    override fun onAdDismissed() {
        if (!rewardOnSuccess) {
            callback?.onAdStateChanged(true)
        } else if (!rewarded) {
            callback?.onAdStateChanged(false)
        }
        callback?.onAdDismissed()
    }
}
