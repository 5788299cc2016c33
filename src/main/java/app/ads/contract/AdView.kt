package app.ads.contract

/**
 * An ad view over the activity: load fills it, show puts it on screen.
 */
interface AdView {
    fun isVisible(): Boolean

    fun load()

    fun show()

    fun destroy()
}
