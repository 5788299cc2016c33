package app.view

/** Told when a view is bound and when it is let go. */
interface ViewHandler {
    fun onViewBound(view: android.view.View?)
    fun onRelease()
}
