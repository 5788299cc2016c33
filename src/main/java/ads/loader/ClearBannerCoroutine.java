/*
 * Coroutine body that tears down all banners of a BannerAdController for one activity and returns
 * Unit without suspending. The order is fixed: each slot's ad is destroyed while the map still
 * holds it, then the map is emptied, then the activity's banner container is cleared and hidden.
 */
package ads.loader;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.BannerSlot;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Map;
import java.util.Set;

/**
 * 协程处理器：清理Banner广告
 */
public final class ClearBannerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /** Activity上下文 */
    public final Activity activity;

    /** Banner广告管理器 */
    public final BannerAdController owner;

    public ClearBannerCoroutine(BannerAdController owner, Activity activity, Continuation cont) {
        super(2, cont);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new ClearBannerCoroutine(this.owner, this.activity, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call builds a fresh instance through create and runs it at once with Unit as the
        // start value; a first argument that is not a CoroutineScope fails the cast.
        return ((ClearBannerCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * 销毁所有Banner并隐藏 bannerContainer
     */
    @Override
    public final Object invokeSuspend(Object resultOrException) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resume value is rethrown here, before any ad is destroyed.
        ResultKt.throwOnFailure(resultOrException);

        // 遍历所有bannerViews，销毁每个广告
        for (Map.Entry entry : (Set<Map.Entry>) (Set) this.owner.bannerViews.entrySet()) {
            ((BannerSlot) entry.getValue()).ad.destroy();
        }

        // 清空bannerViews
        this.owner.bannerViews.clear();

        // 获取bannerContainer并清空
        Activity activity = this.activity;
        // With an empty map this still clears and hides the container.
        FrameLayout bannerContainer = BannerAdController.getBannerContainer(activity);
        bannerContainer.removeAllViews();

        // 隐藏容器
        bannerContainer.setVisibility(View.GONE);

        return Unit.INSTANCE;
    }
}
