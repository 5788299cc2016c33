/*
 * Coroutine body showing the native loader's active ad for a game activity.
 */
package ads.loader

import com.obvavo.cocosplayer.component.GameV2Activity

class NativeAdLoadLambda(
    val state: NativeAdLoader,
    val activity: GameV2Activity
) {
    suspend fun invokeSuspend() {
        state.showAd(activity)
    }
}
