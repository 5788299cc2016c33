/*
 * Coroutine body that forwards an activity and a channel list to InterstitialAdLoader.loadChannels
 * and completes with Unit. It has no suspension point, so the whole load call runs inside one
 * invokeSuspend.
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

public final class LoadAdsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InterstitialAdLoader loader;
    public final Activity activity;
    public final List<?> channels;

    public LoadAdsCoroutine(final InterstitialAdLoader loader, final Activity activity, final List<?> list, final Continuation<Object> continuation) {
        super(2, continuation);
        this.loader = loader;
        this.activity = activity;
        this.channels = list;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> continuation) {
        // The value argument is dropped; the new instance keeps the loader, activity and list
        // together with the given completion.
        return new LoadAdsCoroutine(this.loader, this.activity, this.channels, (Continuation<Object>) continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // Each invocation creates and then runs a new instance, so repeated launches keep separate
        // state. A scope argument of the wrong type fails at the cast.
        return ((LoadAdsCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If this body is resumed with a failed Result, its exception is rethrown here and
        // loadChannels is not called.
        kotlin.ResultKt.throwOnFailure(result);
        // The channel list is passed through unchanged. An exception from loadChannels becomes the
        // failure result of this coroutine.
        this.loader.loadChannels(this.activity, this.channels);
        return Unit.INSTANCE;
    }
}
