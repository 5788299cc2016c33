package callback;

import app.cache.task.OptionalView;

import java.lang.ref.WeakReference;

/** A network listener of an ad that does not keep the ad alive, with the app's listener box. */
public abstract class AdBaseCallback {
    public final WeakReference<Object> ownerRef;
    public final OptionalView listener;

    protected AdBaseCallback(Object owner, OptionalView listener) {
        this.ownerRef = new WeakReference<>(owner);
        this.listener = listener;
    }
}
