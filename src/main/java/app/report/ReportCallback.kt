package app.report

import android.util.Log
import app.net.ResultCallback
import com.obvavo.core.net.Result

/**
 * Answer of a report upload that needs no handling: only logged. Kinds: 0 ad state, 1 info line
 * (AppReporter), 2 server log line (AdReportManager.reportLog).
 */
class ReportCallback(private val kind: Int) : ResultCallback {
    override fun onSuccess(result: Result?) {
        if (result?.code != 0) Log.w(TAG, "report $kind answered code=${result?.code} msg=${result?.msg}")
    }

    override fun onFailure(message: String?) {
        Log.w(TAG, "report $kind failed: $message")
    }

    private companion object {
        const val TAG = "ReportCallback"
    }
}
