package app.oaid

/** How AdUtils.queryOaid asks for the device id. */
object OaidSettings {
    /**
     * True: the query only starts the provider and the id it answers is kept for a later query;
     * false: the query waits for the answer (off the main thread).
     */
    @JvmField
    @Volatile
    var callbackEnabled = true
}
