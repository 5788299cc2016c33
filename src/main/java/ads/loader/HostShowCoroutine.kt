/*
 * Passes all its arguments unchanged to NativeIconAdController.prepareNativeDynamic, with the
 * controller first as host; it adds no logic of its own.
 */
package ads.loader

import android.widget.FrameLayout
import com.obvavo.cocosplayer.component.GameV2Activity

suspend fun hostShowCoroutine(
    host: NativeIconAdController,
    activity: GameV2Activity,
    layoutParams: FrameLayout.LayoutParams,
    index: Int,
    force: Boolean,
    scale: Float
) {
    NativeIconAdController.prepareNativeDynamic(
        host,
        activity,
        layoutParams,
        index,
        force,
        scale
    )
}
