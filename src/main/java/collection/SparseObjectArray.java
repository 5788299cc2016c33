package collection;

/**
 * Int-keyed sparse array of objects: keys sorted ascending, values beside them, `count` of them in
 * use. `garbage` is set while removed slots wait to be compacted.
 */
public class SparseObjectArray {
    public int[] keys = new int[0];
    public Object[] values = new Object[0];
    public int count;
    public boolean garbage;

    public int size() {
        return count;
    }

    public Object valueAt(int index) {
        return values[index];
    }
}
