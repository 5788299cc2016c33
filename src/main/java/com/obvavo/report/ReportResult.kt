package com.obvavo.report

import com.obvavo.core.net.Result

/** Answer of a report upload (log lines, activation): code, msg and any data. */
class ReportResult : Result() {
    var data: Any? = null
}
