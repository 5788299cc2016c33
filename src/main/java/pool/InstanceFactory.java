package pool;

/** Makes a new object for a pool. */
public interface InstanceFactory {
    Object create();
}
