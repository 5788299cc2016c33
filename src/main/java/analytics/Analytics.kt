package analytics

import ad.ui.AdSlotState
import app.report.AppReporter

/** Where the ad code finds the state reporter and the hidden-ad slot. */
object Analytics {

    @JvmStatic
    fun getReporter(): AppReporter = AppReporter.getInstance()

    @JvmStatic
    fun adController(): AdSlotState = AdSlotState.instance
}
