package app.sdk;

import app.stub.NativeFunction;

/** A callback handed to native code: kind 2 passes each call on to the NativeFunction in target. */
public final class EventDispatcher {
    public final int kind;
    public final Object target;

    public EventDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Object apply(Object[] args) {
        return kind == 2 ? ((NativeFunction) target).apply(args) : null;
    }
}
