/*
 * Coroutine body bound to one AdHolder that destroys it when its ad reports loaded and then
 * returns Unit.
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
 * 协程处理器：释放广告管理器
 */
public final class ReleaseManagerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /** 广告管理器 */
    public final AdHolder manager;

    public ReleaseManagerCoroutine(AdHolder manager, Continuation cont) {
        // Arity 2 matches invoke, which takes the coroutine scope and the continuation.
        super(2, cont);
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new ReleaseManagerCoroutine(this.manager, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke runs a fresh copy from create with Unit as its start value; a first argument
        // that is not a CoroutineScope fails the cast.
        return ((ReleaseManagerCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * 检查管理器是否已加载，如果已加载则销毁
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        // This never suspends. Unlike DestroyNativeAdCoroutine, a manager whose ad is not loaded is
        // left undestroyed, and adApi must be non-null.
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resume value is rethrown before the loaded check, so the holder stays as it
        // was.
        ResultKt.throwOnFailure(resultOrException);

        // 检查广告是否已加载
        if (this.manager.ad.isLoaded()) {
            // 已加载，执行销毁
            this.manager.destroy();
        }

        return Unit.INSTANCE;
    }
}
