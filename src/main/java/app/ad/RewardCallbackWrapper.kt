package app.ad

import ads.loader.AdCallback2

/**
 * Passes a reward video's result to the caller's callback. The reward result is onAdStateChanged
 * (true: rewarded). With rewardOnSuccess it is passed on at once; otherwise a reward is held back
 * and passed on when the video closes. A failure (false) is always passed on at once.
 */
class RewardCallbackWrapper(
    private val callback: AdCallback2?,
    private val rewardOnSuccess: Boolean,
) : AdCallback2 {
    private var rewarded = false

    override fun onAdStateChanged(state: Boolean) {
        if (state && !rewardOnSuccess) {
            rewarded = true
            return
        }
        callback?.onAdStateChanged(state)
    }

    override fun onAdDismissed() {
        if (rewarded) {
            rewarded = false
            callback?.onAdStateChanged(true)
        }
        callback?.onAdDismissed()
    }
}
