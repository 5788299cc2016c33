package ads.loader

import app.cache.task.ChannelEntry

/**
 * Channel filter of a reload: passes every channel except those in the list (the channels that
 * were skipped or failed before). The list holds channels, or ChannelEntry values (kind 4). kind
 * tells the reload sites apart.
 */
class AdShowAction(private val list: List<*>, @JvmField val kind: Int) : (Any?) -> Boolean {
    override fun invoke(channel: Any?): Boolean =
        list.none { it == channel || (it as? ChannelEntry)?.value == channel }
}
