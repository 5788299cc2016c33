package app.placement;

import java.util.HashMap;

/** Small map builders for report parameters. */
public final class ConfigHelper {
    private ConfigHelper() { }

    /** A map of the two pairs, e.g. hashMapOf("a", "1", "b", "2") is {a=1, b=2}. */
    public static HashMap<String, String> hashMapOf(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
