package pooled;

/** An object handed out by a pool (InstanceFactory.create); value is what it carries. */
public final class PooledItem {
    public Object value;
}
