/*
 * Keeps the state of a suspended NativeAdManager.loadNativeAd call, such as activity, callback and
 * loader, between suspension points.
 */
package ads.loader;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class NativeAdLoadContinuation extends ContinuationImpl {
    /** 当前活动 */
    public Activity activity;
    public int label;
    /** 回调闭包 */
    public Function1 callback;
    /** Native 广告加载器 */
    public NativeAdManager loader;
    public Object result;
    /** 拥有者 */
    public final NativeAdManager owner;
    /** 当前 state */
    public int state;

    public NativeAdLoadContinuation(NativeAdManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * 异步调用 Native 广告加载器 */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks a resume; the two nulls are placeholders, and this object,
        // passed last, carries the saved values.
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadNativeAd(null, null, this);
    }

}
