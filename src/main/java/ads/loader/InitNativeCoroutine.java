package ads.loader;

import android.app.Activity;

import app.coroutine.ContinuationImpl;
import continuation.Continuation;
import intrinsics.CoroutineSuspendState;
import runtime.Unit;
import plugin.manager.CoroutineUtils;
import function.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * 协程处理器：初始化Native广告位置
 */
public final class InitNativeCoroutine extends ContinuationImpl implements Function2 {

    /** 位置列表 */
    public final List placements;

    /** 当前Activity上下文 */
    public final Activity activity;

    /** Native广告控制器 */
    public final NativeIconAdController loader;

    public InitNativeCoroutine(NativeIconAdController loader, Activity activity, List placements, Continuation cont) {
        super(2, cont);
        this.loader = loader;
        this.activity = activity;
        this.placements = placements;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        // Each start gets a fresh instance carrying the same loader, activity and placements list.
        // The value argument is ignored.
        return new InitNativeCoroutine(this.loader, this.activity, this.placements, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a CoroutineScope and p2 a Continuation, or the casts throw.
        return ((InitNativeCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * 初始化所有Native位置
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        // This never suspends. All the work is one static initPlacements call, which takes the
        // controller as its first argument, and then Unit is returned.
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;

        CoroutineUtils.throwOnFailure(resultOrException);

        // 调用NativeIconAdController的initPlacements方法初始化位置
        Activity activity = this.activity;
        NativeIconAdController.initPlacements(this.loader, activity, this.placements);

        return Unit.INSTANCE;
    }
}
