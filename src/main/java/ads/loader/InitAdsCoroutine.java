/*
 * Coroutine body that hands an activity and a list of channels to BannerAdController.loadChannels,
 * then completes with Unit. It never suspends, so any work or failure inside loadChannels happens
 * within this single invokeSuspend call.
 */
package ads.loader;

import android.app.Activity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class InitAdsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BannerAdController loader;
    public final Activity activity;
    public final List<?> channels;

    public InitAdsCoroutine(final BannerAdController loader, final Activity activity, final List<?> channels, final Continuation<Object> coroutine) {
        super(2, coroutine);
        this.loader = loader;
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> continuation) {
        // The value argument is ignored; only the controller, activity and channel list are
        // carried into the new instance.
        return new InitAdsCoroutine(this.loader, this.activity, this.channels, (Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // A fresh instance is created for each invocation before it is run, so a single coroutine
        // instance is never reused. Passing a scope that is not a CoroutineScope throws at the
        // cast.
        return ((InitAdsCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The list is passed through as it is; how an empty list or null entries are handled is up
        // to loadChannels. Any exception it throws completes this coroutine with that failure.
        this.loader.loadChannels(this.activity, this.channels);
        return Unit.INSTANCE;
    }
}
