package callback;

/** Receives the value of an OptionalView. */
public interface Consumer {
    void apply(Object value);
}
