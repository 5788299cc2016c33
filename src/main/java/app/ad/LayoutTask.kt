/*
 * Runs one of three jobs on its two arguments, with kind choosing which: starting a native ad load
 * for an activity with given layout params, scheduling a DelayedStart on the main looper after a
 * random delay, or passing an AddictedSwitchResult to a ResultCallback. Each branch casts first
 * and second to the types it needs, so any kind other than 0 or 1 takes the callback branch.
 */
package app.ad

import ads.addiction.ResultCallback
import ads.loader.NativeAdLoader
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.obvavo.core.net.RequestApiService.AddictedSwitchResult
import startup.DelayedStart
import startup.MainHandler
import java.util.Random

internal class LayoutTask(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = first as Activity
                val params = second as FrameLayout.LayoutParams
                val loader = NativeAdLoader.instance
                loader.startLoad(activity, params, 1)
            }
            1 -> {
                // Both handlers post to the main thread; API 28 and up get theirs from
                // MainHandler.create.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    MainHandler.create(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // Five seconds plus up to one more second at random.
                val offset = 5000 + Random().nextInt(1000.coerceAtLeast(1))
                handler.postDelayed(DelayedStart(second as Context, 0), offset.toLong())
            }
            else -> {
                val callback = first as ResultCallback
                val result = second as AddictedSwitchResult
                callback.onResult(result)
            }
        }
    }
}
