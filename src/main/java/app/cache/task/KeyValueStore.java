/*
 * Keeps one store per name, each wrapping an MMKV handle opened by name in an OptionalView, and
 * runs MMKV.m once per process before the first open. Getters read through the handle and fall
 * back to the caller's default, or the empty string, when there is no handle or the read throws.
 * Setters ignore empty keys and wrap the write in a put action handed to state.ifPresent.
 * Construction never throws: a failure before MMKV.n returns leaves state as OptionalView.empty()
 * made it, so later reads give defaults.
 */
package app.cache.task;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyValueStore {

    public static final ConcurrentHashMap instances = new ConcurrentHashMap<>();

    /**
     * Volatile so the unlocked first check sees a write made inside the lock by another thread,
     * while the second check inside the lock keeps two threads from both running MMKV.m.
     */
    public static volatile boolean initialized = false;

    public final OptionalView state;

    public KeyValueStore(Application context, String name) {
        state = OptionalView.empty();
        try {
            if (!initialized) {
                synchronized (KeyValueStore.class) {
                    if (!initialized) {
                        MMKV.m(context);
                        initialized = true;
                    }
                }
            }
            state.value = MMKV.n(name);
            // Move any legacy SharedPreferences of the same name into the store.
            state.ifPresent(new PendingAction(0, context, name));
        } catch (Throwable ignored) {
        }
    }

    public static KeyValueStore getInstance(Application context, String name) {
        ConcurrentHashMap<String, KeyValueStore> cache = instances;
        // Locking the map makes lookup-then-put one step, so two threads asking for the same new
        // name share one instance instead of each constructing one.
        synchronized (cache) {
            KeyValueStore store = lookup(name);
            if (store == null) {
                store = new KeyValueStore(context, name);
                cache.put(name, store);
            }
            return store;
        }
    }

    /**
     * Returns null for a name never passed to getInstance or create.
     */
    public static KeyValueStore lookup(String name) {
        return (KeyValueStore) instances.get(name);
    }

    /** The same as getInstance (GameAdController's name). */
    public static KeyValueStore create(Application context, String name) {
        return getInstance(context, name);
    }

    /** The same as lookup (GameAdController's name). */
    public static KeyValueStore get(String name) {
        return lookup(name);
    }

    /**
     * The default comes before the key here, unlike getLong; with no handle, or if b throws,
     * defaultValue comes back, e.g. getInt(5, "k") then returns 5.
     */
    public final int getInt(int defaultValue, String key) {
        OptionalView result;
        if (!state.isPresent()) {
            result = OptionalView.empty();
        } else {
            MMKV mmkv = (MMKV) state.value;
            int value = defaultValue;
            try {
                value = mmkv.b(defaultValue, key);
            } catch (Throwable ignored) {
            }
            result = OptionalView.of(value);
        }
        int fallback = defaultValue;
        Object v = result.value;
        if (v == null) {
            v = fallback;
        }
        return (Integer) v;
    }

    public final long getLong(String key, long defaultValue) {
        OptionalView result;
        if (!state.isPresent()) {
            result = OptionalView.empty();
        } else {
            MMKV mmkv = (MMKV) state.value;
            long value = defaultValue;
            try {
                value = mmkv.c(key, defaultValue);
            } catch (Throwable ignored) {
            }
            result = OptionalView.of(value);
        }
        long fallback = defaultValue;
        Object v = result.value;
        if (v == null) {
            v = fallback;
        }
        return (Long) v;
    }

    public final String getString(String key) {
        OptionalView result;
        if (!state.isPresent()) {
            result = OptionalView.empty();
        } else {
            MMKV mmkv = (MMKV) state.value;
            String value = "";
            try {
                value = mmkv.d(key);
            } catch (Throwable ignored) {
            }
            result = OptionalView.of(value);
        }
        String fallback = "";
        Object v = result.value;
        // Whenever the holder's value is null, whether from an absent handle or a null read, the
        // empty string is returned instead of null.
        if (v == null) {
            v = fallback;
        }
        return (String) v;
    }

    /**
     * Value before key, the reverse of putLong and putString; a null or empty key returns without
     * touching the store.
     */
    public final void putInt(int value, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        IntPutAction action = new IntPutAction(key, value);
        state.ifPresent(action);
    }

    public final void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LongPutAction action = new LongPutAction(key, value);
        state.ifPresent(action);
    }

    public final void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        PendingAction action = new PendingAction(key, value);
        state.ifPresent(action);
    }
}
