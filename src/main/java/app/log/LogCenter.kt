package app.log

/** The log, for the callers that reach it under this name: logger() is Logger.getInstance(). */
object LogCenter {
    @JvmStatic
    fun logger(): Logger = Logger.getInstance()
}
