package app.coroutine;

import coroutines.Continuation;
import coroutines.CoroutineContextHolder;
import coroutines.EmptyContext;

public abstract class RestrictedCoroutine extends AdCallback3 {

    /**
     * A null continuation is accepted; any other must carry EmptyContext, or construction throws.
     */
    public RestrictedCoroutine(Continuation continuation) {
        super(continuation);
        if (continuation != null) {
            if (continuation.getContext() != EmptyContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        }
    }

    /**
     * Always reports EmptyContext, whatever the continuation carries.
     */
    @Override
    public CoroutineContextHolder getContext() {
        return EmptyContext.INSTANCE;
    }
}
