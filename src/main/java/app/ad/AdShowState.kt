package app.ad

/**
 * What the controller is showing. NULL: nothing.
 */
enum class AdShowState {
    NULL,
}
