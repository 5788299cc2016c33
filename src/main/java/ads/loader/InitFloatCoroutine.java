/*
 * Coroutine body that hands an activity and a list of placements to FloatAdManager.loadChannels
 * and returns Unit; it never suspends, so the work runs in whatever context launches it.
 */
package ads.loader;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * 协程处理器：初始化广告位置
 */
public final class InitFloatCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /** 位置列表 */
    public final List placements;

    /** 当前Activity上下文 */
    public final Activity activity;

    /** 广告加载器 */
    public final FloatAdManager loader;

    public InitFloatCoroutine(FloatAdManager loader, Activity activity, List placements, Continuation cont) {
        // Arity 2 matches invoke, which takes the coroutine scope and the continuation.
        super(2, cont);
        this.loader = loader;
        this.activity = activity;
        this.placements = placements;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new InitFloatCoroutine(this.loader, this.activity, this.placements, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke runs a fresh copy from create with Unit as its start value; a
        // non-CoroutineScope first argument fails the cast.
        return ((InitFloatCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * 初始化所有位置
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resume value is rethrown, so loadChannels is not called.
        ResultKt.throwOnFailure(resultOrException);

        // 调用FloatAdManager的initPlacements方法初始化位置
        Activity activity = this.activity;
        this.loader.loadChannels(activity, this.placements);

        return Unit.INSTANCE;
    }
}
