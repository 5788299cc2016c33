package app.mirevel

import com.obvavo.ads.component.ObvavoAdApplication
import org.json.JSONObject

/**
 * Type 0 builds a new MireVelManager; any other type reads ObvavoAdConf.json from assets.
 */
class AdConfigLoader(private val type: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (type) {
            0 -> {
                MireVelManager()
            }
            else -> {
                // A missing asset or invalid JSON gives null instead of throwing.
                runCatching {
                    ObvavoAdApplication
                        .getApplication()
                        .assets
                        .open("ObvavoAdConf.json")
                        .use { it.readBytes() }
                        .let { String(it, Charsets.UTF_8) }
                        .let { JSONObject(it) }
                }.getOrNull()
            }
        }

    companion object {
        /**
         * Type 0, so INSTANCE() returns a fresh MireVelManager typed as Any?.
         */
        @JvmField
        val INSTANCE = AdConfigLoader(0)
    }
}
