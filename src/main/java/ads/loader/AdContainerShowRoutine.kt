/*
 * A suspend lambda that ignores the scope it gets and has the controller show its container with
 * the stored activity, params, callback and the argument 1.
 */
package ads.loader

import android.app.Activity
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope

internal class AdContainerShowRoutine(
    private val controller: NativeIconAdController,
    private val activity: Activity,
    private val params: FrameLayout.LayoutParams,
    private val callback: AdCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.showContainer(activity, params, 1, callback)
    }

}
