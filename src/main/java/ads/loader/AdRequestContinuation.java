/*
 * Holds the resume state for NativeAdLoader.loadAd. On resumption, invokeSuspend stores the
 * resumed value and re-enters loadAd with this object, which keeps the loader, activity, callback
 * and index across the suspension.
 */
package ads.loader;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class AdRequestContinuation extends ContinuationImpl {

    public final NativeAdLoader outer;

    public Object result;

    public int label;

    public NativeAdLoader loader;

    public Activity activity;

    public Function1<?, ?> callback;

    public int index;

    public AdRequestContinuation(final NativeAdLoader outer, final ContinuationImpl continuationBase) {
        super(continuationBase);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit of label tells loadAd that this is a resume, so the null arguments passed
        // next are not treated as a fresh request.
        this.label |= Integer.MIN_VALUE;
        return this.outer.loadAd(null, null, this);
    }
}
