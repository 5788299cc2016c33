/*
 * Keeps the state of a suspended FloatAdManager.loadFloatAd call, such as activity, callback and
 * position, so it can resume.
 */
package ads.loader;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class FloatLoadContinuation extends ContinuationImpl {

    /** 当前活动 */
    public Activity activity;

    public final FloatAdManager owner;

    public int label;

    /** 广告加载器 */
    public FloatAdManager loader;

    /** 回调闭包 */
    public Function1 callback;
    public int position;
    public Object result;

    public FloatLoadContinuation(FloatAdManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resume; loadFloatAd gets null placeholders and this
        // object, which carries the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadFloatAd(null, null, this);
    }

}
