/*
 * Keeps the state of a suspended NativeIconAdController.requestIconAd call, such as activity, ad
 * config, force flag and callback, between suspension points.
 */
package ads.loader;

import android.app.Activity;

import app.ad.Ad;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class IconRequestContinuation extends ContinuationImpl {
    /** 当前活动 */
    public Activity activity;
    public boolean force;
    public int label;
    /** Ad 配置 */
    public Ad config;
    /** 广告加载器 */
    public NativeIconAdController loader;
    /** 回调闭包 */
    public Function1 callback;

    public final NativeIconAdController owner;

    public Object result;

    /** 当前 state */
    public int state;


    public IconRequestContinuation(NativeIconAdController owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit goes on state, not label; requestIconAd gets null and false placeholders
        // plus this object, which carries the saved values.
        this.state |= Integer.MIN_VALUE;
        return this.owner.requestIconAd(null, null, false, null, this);
    }
}
