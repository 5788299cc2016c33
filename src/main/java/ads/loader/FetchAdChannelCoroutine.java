/*
 * Coroutine body that builds a BannerAdView for one ad channel on the given activity, using the
 * spec that BannerAdController.buildSpec derives from the channel DTO. It takes two arguments and
 * has no suspension point, so it finishes within one invokeSuspend call and returns the view as
 * its result.
 */
package ads.loader;

import android.app.Activity;

import app.ad.BannerAdView;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FetchAdChannelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdChannelGameDTO channelDto;
    public final Activity activity;
    public final BannerAdController loader;

    public FetchAdChannelCoroutine(final Activity activity, final BannerAdController loader, final AdChannelGameDTO channelDto, final Continuation<Object> coroutine) {
        super(2, coroutine);
        this.activity = activity;
        this.loader = loader;
        this.channelDto = channelDto;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> continuation) {
        // The value argument is not kept; the new instance copies only the activity, controller
        // and DTO.
        return new FetchAdChannelCoroutine(this.activity, this.loader, this.channelDto, (Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // A fresh instance is started with Unit on every invocation, so two launches never share a
        // label or result. A non-CoroutineScope scope fails at the cast.
        return ((FetchAdChannelCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If this body is resumed with a failed Result, its exception is rethrown before the view
        // is created.
        kotlin.ResultKt.throwOnFailure(result);
        final BannerAdController loader = this.loader;
        final AdChannelGameDTO channelDto = this.channelDto;
        // Unlike the other channel builders, this one returns a BannerAdView rather than an
        // AdHolder.
        return new BannerAdView(this.activity, loader.buildSpec(channelDto));
    }
}
