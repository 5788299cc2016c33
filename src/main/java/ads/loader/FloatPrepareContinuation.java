/*
 * Keeps the activity and manager across a suspension and routes the resume back into
 * prepareFloatAd.
 */
package ads.loader;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * FloatAdManager.prepareFloatAd 的续体
 */
public final class FloatPrepareContinuation extends ContinuationImpl {

    /** 状态标识 */
    public int label;
    /** 结果 */
    public Object result;
    /** 拥有者 */
    public final FloatAdManager loader;
    /** 广告加载器 */
    public FloatAdManager loader2;
    /** 当前活动 */
    public Activity activity;


    public FloatPrepareContinuation(FloatAdManager loader, ContinuationImpl continuation) {
        super(continuation);
        this.loader = loader;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-entry goes through the static method, so the owning manager is passed explicitly; the
        // sign bit on label marks the call as a resume.
        return FloatAdManager.prepareFloatAd(this.loader, null, this);
    }
}
