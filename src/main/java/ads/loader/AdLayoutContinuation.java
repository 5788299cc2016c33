/*
 * Holds the resume state for NativeAdLoader.awaitLoad. When the suspended call resumes,
 * invokeSuspend records the resumed value and calls awaitLoad again with this object. The loader,
 * activity, layoutParams, offset and ratio fields keep that call's working values across the
 * suspension.
 */
package ads.loader;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdLayoutContinuation extends ContinuationImpl {

    public final NativeAdLoader outer;

    public Object result;

    public int label;

    public NativeAdLoader loader;

    public Activity activity;

    public FrameLayout.LayoutParams layoutParams;

    public int offset;

    public float ratio;

    public AdLayoutContinuation(final NativeAdLoader outer, final ContinuationImpl continuationBase) {
        super(continuationBase);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label marks the next awaitLoad call as a resumption of this
        // continuation rather than a new call; the other bits keep the resume point.
        this.label |= Integer.MIN_VALUE;
        return NativeAdLoader.awaitLoad(this.outer, null, null, 0, 0.0f, this);
    }
}
