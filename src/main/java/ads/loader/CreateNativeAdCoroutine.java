/*
 * Coroutine body that turns an ad channel config into an AdHolder: the manager's buildSpec derives
 * the loader spec, and the holder is made for the captured activity with it. It never suspends;
 * the holder is the result.
 */
package ads.loader;

import android.app.Activity;

import app.ad.AdHolder;
import app.cache.task.AdLoaderSpec;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * 协程处理器：创建AdHolder
 */
public final class CreateNativeAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /** 当前Activity上下文 */
    public final Activity activity;

    /** 广告管理器 */
    public final NativeAdManager loader;

    /** 广告配置 */
    public final AdChannelGameDTO config;

    public CreateNativeAdCoroutine(Activity activity, NativeAdManager loader, AdChannelGameDTO config, Continuation cont) {
        // Arity 2 matches invoke, which takes the coroutine scope and the continuation.
        super(2, cont);
        this.activity = activity;
        this.loader = loader;
        this.config = config;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new CreateNativeAdCoroutine(this.activity, this.loader, this.config, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create gives a fresh copy per invoke, which then runs at once with Unit as its start
        // value.
        return ((CreateNativeAdCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * 构建广告规格并创建AdHolder实例
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resume value is rethrown before the spec is built.
        ResultKt.throwOnFailure(resultOrException);

        // 构建广告规格
        AdLoaderSpec adSpec = this.loader.buildSpec(this.config);

        // 创建AdHolder
        return new AdHolder(this.activity, adSpec);
    }
}
