/*
 * Groups a hash map, an insertion-ordered key set and a sparse array; clear resets only the sparse
 * array.
 */
package app.ads;

import java.util.HashMap;
import java.util.LinkedHashSet;

import collection.SparseObjectArray;

public class AdResultStore {
    public final HashMap cache = new HashMap<>();
    public final LinkedHashSet keys = new LinkedHashSet<>();
    public final SparseObjectArray queue = new SparseObjectArray();

    public final void clear() {
        SparseObjectArray queue = this.queue;
        int count = queue.count;
        Object[] values = queue.values;
        for (int i = 0; i < count; i++) {
            // With count 3, slots 0 to 2 become null and count then drops to 0; the array keeps
            // its length.
            values[i] = null;
        }
        queue.count = 0;
        queue.garbage = false;
    }
}
