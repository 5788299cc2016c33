package ads.loader;

import app.ad.AdHolder;
import app.coroutine.ContinuationImpl;
import continuation.Continuation;
import intrinsics.CoroutineSuspendState;
import runtime.Unit;
import plugin.manager.CoroutineUtils;
import function.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * 协程处理器：销毁广告管理器
 */
public final class PreloadManagerCoroutine extends ContinuationImpl implements Function2 {

    /** 广告管理器 */
    public final AdHolder manager;

    public PreloadManagerCoroutine(AdHolder manager, Continuation cont) {
        super(2, cont);
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        // Each start gets a fresh instance holding the same manager. The value argument is
        // ignored.
        return new PreloadManagerCoroutine(this.manager, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a CoroutineScope and p2 a Continuation, or the casts throw.
        return ((PreloadManagerCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * 销毁管理器
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        // This never suspends. destroy runs every time and Unit is returned.
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;

        CoroutineUtils.throwOnFailure(resultOrException);

        // 销毁管理器
        this.manager.destroy();

        return Unit.INSTANCE;
    }
}
