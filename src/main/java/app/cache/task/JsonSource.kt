package app.cache.task

import org.json.JSONObject

/** Something that holds a parsed JSON config. */
interface JsonSource {
    /** The config, or null when there is none. */
    fun readJson(): JSONObject?
}
