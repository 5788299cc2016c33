package app.adreport

import app.log.Logger
import callback.Consumer

/**
 * Reports each floating-menu item the user opens as the event "float_menu_<item>".
 */
class ReportSink : Consumer {
    override fun apply(value: Any?) {
        Logger.getInstance().logEvent("float_menu_$value")
    }
}
