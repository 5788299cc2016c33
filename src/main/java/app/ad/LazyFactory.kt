package app.ad

/**
 * Each call builds a new GameAdController. INSTANCE holds no state of its own.
 */
class LazyFactory : () -> GameAdController {
    override fun invoke(): GameAdController = GameAdController()

    companion object {
        val INSTANCE = LazyFactory()
    }
}
