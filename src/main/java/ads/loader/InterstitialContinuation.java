/*
 * Keeps the state of a suspended InterstitialAdController.loadAd call, such as activity, callback,
 * force flag and loader, between suspension points.
 */
package ads.loader;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class InterstitialContinuation extends ContinuationImpl {

    public boolean force;
    public int label;
    /** 插屏加载器
     */
    public InterstitialAdController loader;
    /** 当前活动 */
    public Activity activity;
    /** 回调闭包 */
    public Function1 callback;
    public Object result;

    /** 拥有者 */
    public final InterstitialAdController owner;

    /** 当前 state */
    public int state;

    public InterstitialContinuation(InterstitialAdController owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit goes on state, not label; loadAd gets null and false placeholders plus this
        // object, which carries the saved values.
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadAd(null, false, null, this);
    }
}
