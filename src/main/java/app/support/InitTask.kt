package app.support

import app.identifier.AppUtils

/** Start-up work of the utilities, off the main thread: picks the device id provider early. */
class InitTask : Runnable {
    override fun run() {
        AppUtils.initIdentifier(AppUtils.getApplication())
    }
}
