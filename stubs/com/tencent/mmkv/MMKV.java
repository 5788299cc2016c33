// Stand-in for the MMKV key-value store (its library is an AAR with native code): a small store
// per id, kept in memory and written through to a properties file under files/mmkv, so a value
// survives a restart. Only the members the code calls, under the names it calls them.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class MMKV {

    private static volatile String rootDir;

    private static final Map<String, MMKV> stores = new ConcurrentHashMap<>();

    private final File file;

    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
                // An unreadable file gives an empty store.
            }
        }
    }

    /**
     * Sets the root folder (files/mmkv of the app, or the folder in the system property mmkv.root, as
     * MMKV's initialize(context, rootDir) would); returns its path. Later calls keep the first.
     */
    public static String initialize(Context context) {
        if (rootDir == null) {
            String root = System.getProperty("mmkv.root");
            File dir = root != null ? new File(root) : new File(context.getApplicationContext().getFilesDir(), "mmkv");
            dir.mkdirs();
            rootDir = dir.getAbsolutePath();
        }
        return rootDir;
    }

    /** initialize under the short name the store wrapper calls. */
    public static String m(Context context) {
        return initialize(context);
    }

    /** The store of this id (mmkvWithID), one instance per id; initialize must have run. */
    public static MMKV n(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return stores.computeIfAbsent(mmapID, id -> new MMKV(new File(rootDir, id)));
    }

    /** decodeInt: the int under key, or defaultValue when missing or not a number. */
    public synchronized int b(int defaultValue, String key) {
        try {
            return Integer.parseInt(values.getProperty(key));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** decodeLong: the long under key, or defaultValue when missing or not a number. */
    public synchronized long c(String key, long defaultValue) {
        try {
            return Long.parseLong(values.getProperty(key));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** decodeString: the string under key, or null when missing. */
    public synchronized String d(String key) {
        return values.getProperty(key);
    }

    /** encode(key, int). */
    public boolean g(int value, String key) {
        return put(key, String.valueOf(value));
    }

    /** encode(key, long). */
    public boolean h(String key, long value) {
        return put(key, String.valueOf(value));
    }

    /** encode(key, String); a null value removes the key. */
    public boolean i(String key, String value) {
        return put(key, value);
    }

    /** encode(key, boolean). */
    public boolean k(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    /** importFromSharedPreferences: copies every entry; returns how many were copied. */
    public synchronized int l(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                values.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        save();
        return all.size();
    }

    private synchronized boolean put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        return save();
    }

    /** Writes the whole store to a temporary file, then moves it over the old one. */
    private boolean save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            values.store(out, null);
        } catch (IOException e) {
            return false;
        }
        return tmp.renameTo(file);
    }
}
