package app.ad

/**
 * Each call gives the one GameAdController, [GameAdController.sharedHelper]. INSTANCE holds no state of its own.
 */
class LazyFactory : () -> GameAdController {
    override fun invoke(): GameAdController = GameAdController.sharedHelper

    companion object {
        val INSTANCE = LazyFactory()
    }
}
