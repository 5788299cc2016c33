/*
 * Coroutine body bound to one AdLoader that destroys it when its adApi reports loaded and then
 * returns Unit.
 */
package ads.loader;

import app.ad.AdLoader;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * 协程处理器：释放Native广告
 */
public final class ReleaseNativeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /** 广告管理器 */
    public final AdLoader manager;

    public ReleaseNativeCoroutine(AdLoader manager, Continuation cont) {
        // Arity 2 matches invoke, which takes the coroutine scope and the continuation.
        super(2, cont);
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new ReleaseNativeCoroutine(this.manager, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke runs a fresh copy from create with Unit as its start value; a first argument
        // that is not a CoroutineScope fails the cast.
        return ((ReleaseNativeCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * 检查广告是否已加载，如果已加载则销毁
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        // This never suspends. Unlike DestroyIconAdCoroutine, an ad that is not loaded is left
        // undestroyed, and adApi must be non-null.
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resume value is rethrown before the loaded check, so the loader stays as it
        // was.
        ResultKt.throwOnFailure(resultOrException);

        // 检查广告是否已加载
        if (this.manager.adApi.isLoaded()) {
            // 已加载，执行销毁
            this.manager.destroy();
        }

        return Unit.INSTANCE;
    }
}
