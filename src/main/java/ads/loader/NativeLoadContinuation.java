/*
 * Keeps the state of a suspended NativeIconAdController.prepareNativeDynamic call, including
 * activity, layout parameters, index, scale and force flag, between suspension points.
 */
package ads.loader;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NativeLoadContinuation extends ContinuationImpl {

    public final NativeIconAdController owner;

    public Object result;

    /** 当前 state */
    public int state;

    /** 广告加载器 */
    public NativeIconAdController loader;

    public float scale;

    public boolean force;

    /** 当前 index */
    public int index;

    /** 当前活动 */
    public Activity activity;

    /** 布局参数 */
    public FrameLayout.LayoutParams layoutParams;

    public NativeLoadContinuation(NativeIconAdController owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // Re-entry goes through the static method with the owner passed explicitly; the nulls,
        // zero, false and 0.0f are placeholders, and the sign bit on state marks the call as a
        // resume.
        return NativeIconAdController.prepareNativeDynamic(this.owner, null, null, 0, false, 0.0f, this);
    }
}
