/*
 * Coroutine body that builds a native icon ad: the controller's buildSpec turns the channel config
 * into a loader spec, and the SDK creates the icon ad API for the activity with that spec. It
 * never suspends and returns the AdLoader holding the API.
 */
package ads.loader;

import android.app.Activity;

import app.ad.AdLoader;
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
 * 协程处理器：创建Native Icon广告
 */
public final class CreateNativeIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /** 当前Activity上下文 */
    public final Activity activity;

    /** Native Icon广告控制器 */
    public final NativeIconAdController loader;

    /** 广告配置 */
    public final AdChannelGameDTO config;

    public CreateNativeIconCoroutine(Activity activity, NativeIconAdController loader, AdChannelGameDTO config, Continuation cont) {
        // Arity 2 matches invoke, which takes the coroutine scope and the continuation.
        super(2, cont);
        this.activity = activity;
        this.loader = loader;
        this.config = config;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new CreateNativeIconCoroutine(this.activity, this.loader, this.config, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CreateNativeIconCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * 构建广告规格并创建AdLoader实例
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resume value is rethrown before anything is built.
        ResultKt.throwOnFailure(resultOrException);

        // 构建广告规格
        AdLoaderSpec adSpec = this.loader.buildSpec(this.config);

        // 创建AdLoader
        AdLoader iconAd = new AdLoader();

        // 通过AdSdk创建Native Icon广告实例
        iconAd.adApi = AdSdk.getInstance().createNativeIconAdApi(this.activity, adSpec, iconAd);

        // The AdLoader goes into createNativeIconAdApi before its adApi is assigned, so during
        // that call the field is still unset.
        return iconAd;
    }
}
