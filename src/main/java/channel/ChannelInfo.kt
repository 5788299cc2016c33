package channel

import app.channel.ChannelResult

/** A value read from an APK Signing Block by its id; its UTF-8 text is the channel. */
class ChannelInfo : ChannelResult() {
    /** The value, null when the id is absent. */
    @JvmField
    var value: ByteArray? = null

    /** Where the central directory offset field of the ZIP end record sits; -1 when unknown. */
    @JvmField
    var cdOffsetPosition: Long = -1L

    /** The value's length, 0 when absent. */
    val size: Long
        get() = value?.size?.toLong() ?: 0L
}
