/*
 * Coroutine body that calls destroy on one AdHolder and returns Unit without suspending, whether
 * or not its ad is loaded.
 */
package ads.loader;

import app.ad.AdHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * 协程处理器：销毁广告管理器
 */
public final class DestroyNativeAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /** 广告管理器 */
    public final AdHolder manager;

    public DestroyNativeAdCoroutine(AdHolder manager, Continuation cont) {
        // Arity 2 matches invoke, which takes the coroutine scope and the continuation.
        super(2, cont);
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new DestroyNativeAdCoroutine(this.manager, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke runs a fresh copy from create with Unit as the start value.
        return ((DestroyNativeAdCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * 销毁管理器
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;

        // On a failed resume value this rethrows, and the holder is not destroyed.
        ResultKt.throwOnFailure(resultOrException);

        // 销毁管理器
        this.manager.destroy();

        return Unit.INSTANCE;
    }
}
