/*
 * Holds the resume state for BannerAdController.showBanner. On resumption, invokeSuspend stores
 * the value and re-enters showBanner with this object, which keeps the controller and activity
 * across the suspension.
 */
package ads.loader;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShowBannerContinuation extends ContinuationImpl {

    public final BannerAdController outer;

    public Object result;

    public int label;

    public BannerAdController loader;

    public Activity activity;

    public ShowBannerContinuation(final BannerAdController outer, final ContinuationImpl continuationBase) {
        super(continuationBase);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks the next call as a resume, so the null activity argument does not
        // start a new showBanner call.
        this.label |= Integer.MIN_VALUE;
        return this.outer.showBanner(null, this);
    }
}
