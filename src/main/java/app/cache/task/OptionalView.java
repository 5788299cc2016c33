package app.cache.task;

import callback.Consumer;

/**
 * A mutable box that may hold a value. Each empty() is a new box, since callers fill it later.
 */
public final class OptionalView {
    public Object value;

    private OptionalView(Object value) {
        this.value = value;
    }

    public static OptionalView empty() {
        return new OptionalView(null);
    }

    /** Accepts null, which gives an empty box. */
    public static OptionalView of(Object value) {
        return new OptionalView(value);
    }

    public static OptionalView ofNullable(Object value) {
        return new OptionalView(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public void ifPresent(Consumer consumer) {
        if (value != null) {
            consumer.apply(value);
        }
    }
}
