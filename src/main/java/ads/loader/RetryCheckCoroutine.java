/*
 * Coroutine body that checks one AdHolder and calls its reload method only when its ad reports
 * that it is ready. It takes no input besides the captured holder and always completes with Unit
 * without suspending.
 */
package ads.loader;

import app.ad.AdHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RetryCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdHolder controller;

    public RetryCheckCoroutine(final AdHolder controller, final Continuation<Object> coroutine) {
        super(2, coroutine);
        this.controller = controller;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> continuation) {
        return new RetryCheckCoroutine(this.controller, (Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // A new instance is created on each invocation before it is run, so the check can be
        // launched repeatedly without sharing state.
        return ((RetryCheckCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If this body is resumed with a failed Result, its exception is rethrown before the ad is
        // checked.
        kotlin.ResultKt.throwOnFailure(result);
        final AdHolder controller = this.controller;
        // The readiness check guards the reload: when isReady returns false, nothing happens and
        // the coroutine still completes with Unit.
        if (controller.ad.isReady()) {
            controller.reload();
        }
        return Unit.INSTANCE;
    }
}
