/*
 * Coroutine body that forwards an activity and a channel list to NativeAdLoader.loadChannels and
 * completes with Unit. There is no suspension point, so the entire loadChannels call happens
 * within one invokeSuspend.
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

public final class ShowAdsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NativeAdLoader loader;
    public final Activity activity;
    public final List<?> channels;

    public ShowAdsCoroutine(final NativeAdLoader loader, final Activity activity, final List<?> channels, final Continuation<Object> coroutine) {
        super(2, coroutine);
        this.loader = loader;
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> continuation) {
        // The value argument is ignored; only the loader, activity and channel list move into the
        // new instance.
        return new ShowAdsCoroutine(this.loader, this.activity, this.channels, (Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // Every invocation builds a fresh instance and runs it with Unit, so concurrent launches
        // keep separate state. A scope that is not a CoroutineScope fails at the cast.
        return ((ShowAdsCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If this body is resumed with a failed Result, its exception is rethrown and loadChannels
        // is not called.
        kotlin.ResultKt.throwOnFailure(result);
        // The list goes through unchanged, and any exception from loadChannels becomes the
        // coroutine's failure.
        this.loader.loadChannels(this.activity, this.channels);
        return Unit.INSTANCE;
    }
}
