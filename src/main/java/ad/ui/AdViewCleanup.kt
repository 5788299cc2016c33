/*
 * Releases the slot's banner ad (mode 0) or splash ad (any other mode) and empties the host
 * container. Load listeners run it before attaching a new ad, then hand the same object on to the
 * ad's event listener.
 */
package ad.ui

import android.view.View
import android.widget.FrameLayout

// ═══════════════════════════════════════════════════════════════════════
// 清理：释放 SDK 实例 + 清理容器
// ═══════════════════════════════════════════════════════════════════════

class AdViewCleanup(
    val holder: AdSlotState,
    val container: FrameLayout,
    val mode: Int,
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                holder.bannerAd?.release()
                holder.bannerAd = null
                container.removeAllViews()
            }

            else -> {
                holder.splashAd?.release()
                holder.splashAd = null
                container.removeAllViews()
                // Splash mode also leaves the emptied container invisible and not clickable.
                container.visibility = View.INVISIBLE
                container.isClickable = false
            }
        }
    }
}
