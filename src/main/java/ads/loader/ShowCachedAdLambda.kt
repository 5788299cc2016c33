package ads.loader

import app.ad.AdHolder

/**
 * Shows the activity's cached native express ad again, if it is ready.
 */
class ShowCachedAdLambda(private val holder: AdHolder) {
    fun invokeSuspend() {
        if (holder.isReady) holder.show()
    }
}
