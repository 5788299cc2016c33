package app.ad

/** The ad controller as the source of the user and device ids, for the callers that name it so. */
object DeviceHelper {
    @JvmStatic
    fun getInstance(): GameAdController = GameAdController.getInstance()
}
