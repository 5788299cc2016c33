package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Collection helpers. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** A copy of the set, safe to walk while the set changes; null items are left out. */
    public static <T> List<T> snapshot(Set<T> set) {
        ArrayList<T> copy = new ArrayList<>(set.size());
        for (T item : set) {
            if (item != null) {
                copy.add(item);
            }
        }
        return copy;
    }
}
