/*
 * Zero-argument function whose kind picks the work: 0 sets a content view, while 1 and any other
 * kind read an "id" string from JSON, yielding "-1" when the JSON or the key is missing.
 */
package nativead

import app.cache.task.JsonSource
import app.store.Holder
import org.json.JSONObject
import kotlin.jvm.internal.Lambda

class AdIdLookup(@JvmField val kind: Int, @JvmField val target: Any) : Lambda<Any?>(0), Function0<Any?> {
    override operator fun invoke(): Any? = when (kind) {
        0 -> (target as BaseAdView).setContentView(R.id.content_holder)
        1 -> (target as JsonSource).readJson()?.optString("id", "-1") ?: "-1"
        else -> (((target as Holder).lazyConfig as Lazy<*>).value as JSONObject?)?.optString("id", "-1") ?: "-1"
    }
}
