package request

/** The network placement of a configured reward placement. */
class RewardAdConfigManager {

    /** The same id: the configured placement is the network's. */
    fun resolvePlacementId(placementId: String): String = placementId

    companion object {
        private val shared by lazy { RewardAdConfigManager() }

        @JvmStatic
        fun getInstance(): RewardAdConfigManager = shared
    }
}
