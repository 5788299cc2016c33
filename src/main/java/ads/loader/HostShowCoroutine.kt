package ads.loader

import android.widget.FrameLayout
import com.obvavo.cocosplayer.component.GameV2Activity

suspend fun hostShowCoroutine(
    host: NativeIconAdController,
    activity: GameV2Activity,
    layoutParams: FrameLayout.LayoutParams,
    i: Int,
    flag: Boolean,
    j: Float
) {
    // Forwards every argument unchanged.
    NativeIconAdController.prepareNativeDynamic(
        host,
        activity,
        layoutParams,
        i,
        flag,
        j
    )
}
