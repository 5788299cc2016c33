package app.mirevel

object IgnoreErrorHandler : (Throwable) -> Unit {
    /**
     * Swallows every Throwable; nothing is logged or rethrown.
     */
    override fun invoke(it: Throwable) { }
}
