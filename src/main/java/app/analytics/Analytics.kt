package app.analytics

import app.channel.ChannelResult
import app.util.SdkUtils
import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets

/** The channel an APK carries in its ZIP comment (the first place AppUtils.readChannel looks). */
object Analytics {
    /** The trimmed ZIP comment of the APK as its channel; throws when the file is no ZIP. */
    @JvmStatic
    fun readChannelInfo(apk: File): ChannelResult = RandomAccessFile(apk, "r").use { raf ->
        val eocd = SdkUtils.findEndOfCentralDirectory(raf).first
        val length = eocd.getShort(20).toInt() and 0xffff
        ChannelResult(String(eocd.array(), 22, length, StandardCharsets.UTF_8).trim())
    }
}
