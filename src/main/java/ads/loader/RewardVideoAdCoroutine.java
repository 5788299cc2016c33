/*
 * Coroutine body that prepares a reward-video ad for one channel. It builds a loader spec from the
 * channel DTO, sets a timeout entry on it, and asks the AdSdk singleton for a reward-video API
 * bound to the activity. It returns the AdRequestParams that holds that API, without suspending.
 */
package ads.loader;

import android.app.Activity;

import app.ad.AdRequestParams;
import app.cache.task.AdLoaderSpec;
import sdk.AdSdk;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RewardVideoAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdChannelGameDTO channelDto;
    public final Activity activity;
    public final InterstitialAdLoader loader;

    public RewardVideoAdCoroutine(final Activity activity, final InterstitialAdLoader loader, final AdChannelGameDTO channelDto, final Continuation<Object> coroutine) {
        super(2, coroutine);
        this.activity = activity;
        this.loader = loader;
        this.channelDto = channelDto;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> continuation) {
        // The value argument is not kept; the copy carries the activity, loader and DTO.
        return new RewardVideoAdCoroutine(this.activity, this.loader, this.channelDto, (Continuation<Object>)continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // Each invocation runs a fresh instance, so launches do not share label or result.
        return ((RewardVideoAdCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If this body is resumed with a failed Result, its exception is rethrown here and no API
        // is created.
        kotlin.ResultKt.throwOnFailure(result);
        final InterstitialAdLoader loader = this.loader;
        final AdChannelGameDTO channelDto = this.channelDto;
        final AdLoaderSpec spec = loader.buildSpec(channelDto);
        // The timeout entry is added after buildSpec returns, so it overrides any value the spec
        // already holds under the same key.
        spec.put("ad_time_out_key", new Integer(5000));
        final AdRequestParams adRequestParams = new AdRequestParams();
        // The params object is passed in before its adApi field is assigned, so during
        // createRewardVideoAdApi that field still holds whatever AdRequestParams starts with. It
        // is set only once the call returns.
        adRequestParams.adApi = AdSdk.getInstance().createRewardVideoAdApi(this.activity, spec, adRequestParams);
        // The caller receives the params with adApi filled in; if createRewardVideoAdApi throws,
        // nothing is returned and the coroutine fails.
        return adRequestParams;
    }
}
