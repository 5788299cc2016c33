package collection;

/**
 * Int-keyed sparse array of objects: its values, `count` of them in use. `garbage` is set while
 * removed slots wait to be compacted.
 */
public class SparseObjectArray {
    public Object[] values = new Object[0];
    public int count;
    public boolean garbage;
}
