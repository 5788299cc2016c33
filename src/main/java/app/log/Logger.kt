package app.log

import android.util.Log
import app.ad.GameAdController
import app.cache.task.AdLoaderSpec
import app.report.AppReporter

/**
 * The project's one log: analytics events (through GameAdController.reportEvent), ad errors, and
 * lines for the server log (through AppReporter).
 */
class Logger private constructor() {
    companion object {
        private const val TAG = "ObvavoLog"
        private val created = lazy { Logger() }

        @JvmStatic
        fun getInstance(): Logger = created.value
    }

    /** An analytics event without parameters, e.g. "s_Banner". */
    fun logEvent(name: String) {
        Log.d(TAG, name)
        report(name, AdLoaderSpec())
    }

    /** An ad error, sent as the "ad_error" event. */
    fun logError(code: Int, detail: String?, adType: String?, msg: String?, extra: String?) {
        Log.w(TAG, "adError code=$code detail=$detail adType=$adType msg=$msg extra=$extra")
        val params = AdLoaderSpec().apply {
            put("code", code)
            put("detail", detail ?: "")
            put("adType", adType ?: "")
            put("msg", msg ?: "")
            put("extra", extra ?: "")
        }
        report("ad_error", params)
    }

    /** An event with one value, e.g. ("deviceEnvInfo", "0000000000011"). */
    fun log(key: String, value: String) {
        Log.i(TAG, "$key=$value")
        report(key, AdLoaderSpec().apply { put("value", value) })
    }

    /** A line for the server log. */
    fun info(msg: String) {
        Log.i(TAG, msg)
        AppReporter.getInstance().reportInfo(msg)
    }

    /** A failure line for the server log, with the user and device it happened on. */
    fun error(userId: String, oaid: String, msg: String) {
        Log.e(TAG, msg)
        AppReporter.getInstance().postLog(userId, oaid, msg)
    }

    private fun report(name: String, params: AdLoaderSpec) {
        runCatching { GameAdController.getInstance().reportEvent(name, params) }
            .onFailure { Log.w(TAG, "event $name not sent: $it") }
    }
}
