package app.ads;

import java.util.HashMap;
import java.util.LinkedHashSet;

import androidx.collection.SparseArrayCompat;

/**
 * Holds a map cache, an insertion-ordered key set and a sparse-array queue. All three are public
 * and mutable by any holder.
 */
public class AdResultStore {
    public final HashMap cache = new HashMap<>();
    public final LinkedHashSet keys = new LinkedHashSet<>();
    public final SparseArrayCompat queue = new SparseArrayCompat();

    public final void clear() {
        SparseArrayCompat queue = this.queue;
        if (queue.size() > 0) {
            // 队列中的元素无法转换为所需类型
            queue.valueAt(0).getClass();
            throw new ClassCastException();
        }
        // Null every slot below count so no old references stay reachable. Then reset count and
        // the garbage flag to leave the queue empty.
        int count = queue.size;
        Object[] values = queue.values;
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        queue.size = 0;
        queue.garbage = false;
    }
}
