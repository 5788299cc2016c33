package app.ad

/** The ad controller, for the callers that reach it under this name. */
object AdControllerProvider {
    @JvmStatic
    fun get(): GameAdController = GameAdController.getInstance()
}
