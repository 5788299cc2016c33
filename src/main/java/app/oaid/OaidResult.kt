package app.oaid

/** The answer of AdUtils.queryOaid: code 0 with the device id, else the provider's status and "". */
data class OaidResult(val code: Int, val identifier: String)
