package app.channel

/** A channel read from an APK; no channel when channel is null or empty. */
open class ChannelResult(@JvmField var channel: String? = null) {
    /** What went wrong while reading, if anything. */
    @JvmField
    var error: Throwable? = null

    fun hasChannel(): Boolean = !channel.isNullOrEmpty()

    companion object {
        /** A new result without a channel (a new one each time, since callers set its error). */
        @JvmStatic
        val empty: ChannelResult
            get() = ChannelResult()
    }
}
