/*
 * Keeps the state of a suspended NativeIconAdController.showContainer call, including activity,
 * callback, layout parameters and position, between suspension points.
 */
package ads.loader;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IconContainerContinuation extends ContinuationImpl {

    /** 当前活动 */
    public Activity activity;

    /** 拥有者 */
    public final NativeIconAdController owner;

    /** 当前 state */
    public int state;

    /** 广告加载器 */
    public NativeIconAdController loader;

    /** 回调 */
    public AdCallback callback;

    public int position;

    public Object result;

    /** 布局参数 */
    public FrameLayout.LayoutParams layoutParams;

    public IconContainerContinuation(NativeIconAdController owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks this entry as a resume; showContainer gets null and zero
        // placeholders plus this object, which carries the saved values.
        this.state |= Integer.MIN_VALUE;
        return this.owner.showContainer(null, null, 0, null, this);
    }
}
