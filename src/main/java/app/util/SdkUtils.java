package app.util;

import com.android.apksig.zip.ZipFormatException;

import android.app.Application;

import com.obvavo.ads.component.ObvavoAdApplication;
import com.vivo.adloadsdk.LightApp;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import adnetwork.NetworkSdk;
import app.bridge.PluginOptions;
import app.sdk.SdkInitHelper;
import channel.ChannelInfo;
import kotlin.Pair;

/**
 * The app config file, the ad network start and its ready flag, the native icon ads' manager;
 * APK reading: the ZIP end record, the central directory offset and an id's value in the APK
 * Signing Block.
 */
public final class SdkUtils {

    private static final AtomicBoolean networkReady = new AtomicBoolean(false);
    private static final ConfigReader config = new ConfigReader();

    /** Whether the ad network has started. */
    public static AtomicBoolean networkReady() {
        return networkReady;
    }

    /** The app config file assets/ObvavoAdConf.json. */
    public static ConfigReader appConfig() {
        return config;
    }

    /**
     * Starts the ad network (with the app key of options and the "appAdId" of the helper's params)
     * and its plug-in host; the answer goes to helper.onInitResult.
     */
    public static void startNetwork(Application application, PluginOptions options, SdkInitHelper helper) {
        LightApp.getInstance().init(application);
        String appId = helper.getParams() == null ? "" : String.valueOf(helper.getParams().getOrDefault("", "appAdId"));
        NetworkSdk.init(application, options.getAppKey(), appId, helper::onInitResult);
    }

    /** Reads the app config file once, from the application's assets. */
    public static final class ConfigReader {
        private JSONObject json;
        private boolean read;

        /** The parsed file; null when it is missing or not JSON. */
        public synchronized JSONObject read() {
            if (!read) {
                read = true;
                try (InputStream in = ObvavoAdApplication.getApplication().getAssets().open("ObvavoAdConf.json")) {
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    json = new JSONObject(out.toString("UTF-8"));
                } catch (Exception e) {
                    json = null;
                }
            }
            return json;
        }
    }

    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /** The ZIP end of central directory record (little-endian, with its comment) and its offset. */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile raf) throws IOException, ZipFormatException {
        long length = raf.length();
        if (length < EOCD_SIZE) {
            throw new ZipFormatException("File too short to be a ZIP archive");
        }
        // The record ends the file, followed only by its comment (at most 65535 bytes).
        int maxComment = (int) Math.min(0xffff, length - EOCD_SIZE);
        ByteBuffer tail = ByteBuffer.allocate(maxComment + EOCD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        long tailStart = length - tail.capacity();
        raf.seek(tailStart);
        raf.readFully(tail.array());
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tail.capacity() - EOCD_SIZE - comment;
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == comment) {
                ByteBuffer eocd = ByteBuffer.allocate(EOCD_SIZE + comment).order(ByteOrder.LITTLE_ENDIAN);
                System.arraycopy(tail.array(), pos, eocd.array(), 0, eocd.capacity());
                return new Pair<>(eocd, tailStart + pos);
            }
        }
        throw new ZipFormatException("ZIP End of Central Directory record not found");
    }

    /** The central directory offset the record names; it must lie before the record. */
    public static long centralDirectoryOffset(ByteBuffer eocd, long eocdOffset) throws ZipFormatException {
        long cdOffset = eocd.getInt(16) & 0xffffffffL;
        long cdSize = eocd.getInt(12) & 0xffffffffL;
        if (cdOffset + cdSize > eocdOffset) {
            throw new ZipFormatException("ZIP Central Directory overlaps with End of Central Directory");
        }
        return cdOffset;
    }

    /**
     * The value stored under id in the APK Signing Block that ends right before the central
     * directory at cdOffset; the result has no value when the id is absent.
     */
    public static ChannelInfo findSigningBlockValue(RandomAccessFile raf, long cdOffset, int id) throws IOException, ZipFormatException {
        if (cdOffset < 32) {
            throw new ZipFormatException("No APK Signing Block before the central directory");
        }
        // The block ends in its size (8 bytes) and the magic "APK Sig Block 42" (16 bytes).
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(cdOffset - 24);
        raf.readFully(footer.array());
        if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
            throw new ZipFormatException("No APK Signing Block before the central directory");
        }
        long blockSize = footer.getLong(0);
        long blockStart = cdOffset - blockSize - 8;
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || blockStart < 0) {
            throw new ZipFormatException("APK Signing Block size out of range: " + blockSize);
        }
        ByteBuffer block = ByteBuffer.allocate((int) (blockSize + 8)).order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(blockStart);
        raf.readFully(block.array());
        if (block.getLong(0) != blockSize) {
            throw new ZipFormatException("APK Signing Block sizes do not match");
        }
        // The id-value pairs sit between the leading size and the footer: each is a length (8
        // bytes) counting an id (4 bytes) and its value.
        ChannelInfo info = new ChannelInfo();
        int pos = 8;
        int end = block.capacity() - 24;
        while (pos + 12 <= end) {
            long pairLength = block.getLong(pos);
            if (pairLength < 4 || pairLength > end - pos - 8) {
                throw new ZipFormatException("APK Signing Block pair length out of range: " + pairLength);
            }
            if (block.getInt(pos + 8) == id) {
                byte[] value = new byte[(int) pairLength - 4];
                System.arraycopy(block.array(), pos + 12, value, 0, value.length);
                info.value = value;
                info.channel = new String(value, StandardCharsets.UTF_8);
                return info;
            }
            pos += 8 + (int) pairLength;
        }
        return info;
    }

    /** The native icon ads' manager (the icons shown in place of interstitials and the resident ones). */
    public static ads.loader.NativeIconAdController nativeIconAds() {
        return ads.loader.NativeIconAdController.Companion.getInstance();
    }
}
