/*
 * Saved frame of NativeAdManager.prepareNativeAd. It keeps that call's owner, activity, layout
 * parameters and two size values across a suspension. On resume, invokeSuspend calls
 * prepareNativeAd again with this frame, so the call continues from label instead of starting
 * over.
 */
package ads.loader;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NativePrepareContinuation extends ContinuationImpl {

    /** 拥有者 */
    public final NativeAdManager owner;

    public Object result;

    /** 状态标识 */
    public int label;

    /** 广告加载器 */
    public NativeAdManager loader;

    /** 当前活动 */
    public Activity activity;

    /** 布局参数 */
    public FrameLayout.LayoutParams layoutParams;

    public int width;

    public float height;



    /**
     * The caller's continuation goes to the superclass, so that the caller resumes once
     * prepareNativeAd completes through this frame.
     */
    public NativePrepareContinuation(NativeAdManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label 1 becomes -2147483647. loadBannerNative is re-entered with this continuation,
        // after null, null, 0 and 0.0f.
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepareNativeAd(null, null, 0, 0.0f, this);
    }
}
