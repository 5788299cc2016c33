package ads.placement

import ads.config.AdSlotConfig
import app.cache.task.OptionalView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A splash request of one placement into the slot of [config]: [holder] has the listener of the
 * request under way, [success] whether it was sent and has not failed.
 */
class PlacementRequest(val config: AdSlotConfig, private val placementId: String) {
    val holder: OptionalView = OptionalView.empty()
    val success = AtomicBoolean(false)

    fun getPlacementId(): String = placementId
}
