package app.ad

/**
 * A controller action to run later, for example through [GameAdController.runAfterDelay]. Kind 0
 * refreshes the network ad state; any other kind resumes the game page's timers.
 */
class ControllerTask(
    private val kind: Int,
    private val controller: GameAdController,
) : Task {
    override fun run() {
        when (kind) {
            0 -> controller.refreshNetworkAdState()
            else -> controller.resumeWebTimers()
        }
    }
}
