package ads.loader

import android.app.Activity
import android.widget.FrameLayout

/**
 * The show job of NativeAdLoader.startLoad: one native express ad at the given place.
 */
class StartLoadLambda(
    private val loader: NativeAdLoader,
    private val activity: Activity,
    private val layoutParams: FrameLayout.LayoutParams,
    private val gravity: Int
) {
    suspend fun invokeSuspend() {
        loader.awaitLoad(activity, layoutParams, gravity, 1f)
    }
}
