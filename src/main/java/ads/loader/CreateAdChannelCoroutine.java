/*
 * Coroutine body that builds an AdHolder for one ad channel on the given activity, using the spec
 * that NativeAdLoader.buildSpec derives from the channel DTO. It takes two arguments and never
 * suspends, so each run completes in a single invokeSuspend call.
 */
package ads.loader;

import android.app.Activity;

import app.ad.AdHolder;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CreateAdChannelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdChannelGameDTO channelDto;
    public final Activity activity;
    public final NativeAdLoader loader;

    public CreateAdChannelCoroutine(final Activity activity, final NativeAdLoader loader, final AdChannelGameDTO channelDto, final Continuation<Object> coroutine) {
        super(2, coroutine);
        this.activity = activity;
        this.loader = loader;
        this.channelDto = channelDto;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> continuation) {
        // The value argument is ignored; the copy carries only the captured activity, loader and
        // DTO plus the new completion.
        return new CreateAdChannelCoroutine(this.activity, this.loader, this.channelDto, (Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // Each invocation creates a fresh instance and starts it with Unit, so concurrent runs do
        // not share coroutine state. A scope argument that is not a CoroutineScope fails at the
        // cast.
        return ((CreateAdChannelCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If this body is resumed with a failed Result, its exception is rethrown here before any
        // holder is built.
        kotlin.ResultKt.throwOnFailure(result);
        final NativeAdLoader loader = this.loader;
        final AdChannelGameDTO channelDto = this.channelDto;
        // The spec is built on each run, so changes to the DTO before launch are reflected in it.
        return new AdHolder(this.activity, loader.buildSpec(channelDto));
    }
}
