/*
 * Waits delayMs, then turns a banner position given relative to the screen into pixel layout
 * params. Those params go to the UI thread as a native ad load, and resident native ads are loaded
 * right after.
 */
package app.ad

import android.app.Activity
import android.util.DisplayMetrics
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun positionBanner(
    delayMs: Ref.LongRef,
    adController: GameAdController,
    activity: Activity,
    position: IntArray,
) {
    delay(delayMs.element)
    // Entries 2 to 5 hold top, left, width and height, so position needs at least six entries.
    val top = position[2]
    val left = position[3]
    val width = position[4]
    val height = position[5]
    val displayMetrics = DisplayMetrics()
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
    val screenWidth = displayMetrics.widthPixels
    val screenHeight = displayMetrics.heightPixels
    // Positions are given in thousandths of the screen size.
    val params = FrameLayout.LayoutParams(-2, -2)
    // Width 500 on a 1080 px wide screen gives 540 px, and top 100 on a 2340 px tall screen gives
    // a 234 px margin.
    params.width = (width / 1000.0f * screenWidth).toInt()
    params.height = (height / 1000.0f * screenHeight).toInt()
    params.topMargin = (top / 1000.0f * screenHeight).toInt()
    params.leftMargin = (left / 1000.0f * screenWidth).toInt()
    // The load runs later on the UI thread, so loadResidentNativeAds below doesn't wait for it.
    activity.runOnUiThread(LayoutTask(0, activity, params))
    adController.loadResidentNativeAds(activity)
}
