package app.store

/** Holds a config that is loaded on first use; its value is a JSONObject or null. */
interface Holder {
    val lazyConfig: Lazy<Any?>
}
