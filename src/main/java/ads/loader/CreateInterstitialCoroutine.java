/*
 * Coroutine body that builds an interstitial ad for one activity: the controller's buildSpec turns
 * the channel config into a loader spec, and the SDK creates the ad API for that spec. It never
 * suspends and returns the FullScreenAdWrapper holding that API.
 */
package ads.loader;

import android.app.Activity;

import app.ad.FullScreenAdWrapper;
import app.cache.task.AdLoaderSpec;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import sdk.AdSdk;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * 协程处理器：创建插页广告
 */
public final class CreateInterstitialCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /** 当前Activity上下文 */
    public final Activity activity;

    /** 插页广告控制器 */
    public final InterstitialAdController controller;

    /** 广告配置 */
    public final AdChannelGameDTO config;

    public CreateInterstitialCoroutine(Activity activity, InterstitialAdController controller, AdChannelGameDTO config, Continuation cont) {
        // Arity 2 matches invoke, which takes the coroutine scope and the continuation.
        super(2, cont);
        this.activity = activity;
        this.controller = controller;
        this.config = config;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new CreateInterstitialCoroutine(this.activity, this.controller, this.config, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke builds a new instance through create and runs it straight away with Unit; a
        // first argument that is not a CoroutineScope fails the cast.
        return ((CreateInterstitialCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * 构建广告规格并创建FullScreenAdWrapper实例
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(resultOrException);

        // 构建广告规格
        AdLoaderSpec adSpec = this.controller.buildSpec(this.config);

        // 创建FullScreenAdWrapper包装类
        FullScreenAdWrapper wrapper = new FullScreenAdWrapper();

        // 通过AdSdk创建插页广告实例
        wrapper.adApi = AdSdk.getInstance().createInterstitialAdApi(this.activity, adSpec, wrapper);

        // The wrapper is passed into createInterstitialAdApi before its adApi field is set, so
        // while that call runs the wrapper's adApi is still unset.
        return wrapper;
    }
}
