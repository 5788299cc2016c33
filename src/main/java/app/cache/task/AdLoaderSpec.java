package app.cache.task;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Named settings handed to the ad network with a load, and small keyed flags. Lookups take the
 * default first: getOrDefault(default, key).
 */
public class AdLoaderSpec {
    private final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();

    public void put(String key, Object value) {
        entries.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(T defaultValue, String key) {
        Object value = entries.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public Collection<Object> getValues() {
        return entries.values();
    }

    /** A copy of the entries, keys with their values (event parameters). */
    public java.util.Map<String, Object> toMap() {
        return new LinkedHashMap<>(entries);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
