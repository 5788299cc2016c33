/*
 * Keeps the local state of a suspended InterstitialAdLoader.loadAd call in its fields so the call
 * can pick up where it stopped.
 */
package ads.loader;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class AdLoadContinuation extends ContinuationImpl {
    public boolean force;
    public int label;
    /** 当前活动 */
    public Activity activity;
    /** 回调闭包 */
    public Function1 callback;
    /** 插屏加载器 */
    public InterstitialAdLoader loader;
    /** 结果 */
    public Object result;
    public int position;
    /** 拥有者 */
    public final InterstitialAdLoader owner;

    public AdLoadContinuation(InterstitialAdLoader owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks this entry as a resume; loadAd receives placeholder
        // arguments and this object, which carries the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadAd(null, false, null, this);
    }

}
