/*
 * Base for Kotlin continuations that may only run without a coroutine context. Construction
 * rejects a completion whose context is not EmptyCoroutineContext, and getContext always reports
 * the empty context.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class RestrictedCoroutine extends BaseContinuationImpl {

    public RestrictedCoroutine(Continuation continuation) {
        super(continuation);
        // A null completion is accepted and skips the check.
        if (continuation != null) {
            if (continuation.getContext() != EmptyCoroutineContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        }
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
