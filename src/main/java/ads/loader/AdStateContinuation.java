/*
 * Holds the resume state for AdStateManager.refreshQueues. On resumption, invokeSuspend stores the
 * value and re-enters refreshQueues with this object; manager, flag and value persist between
 * suspensions.
 */
package ads.loader;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdStateContinuation extends ContinuationImpl {

    public final AdStateManager outer;

    public Object result;

    public int label;

    public AdStateManager manager;

    public boolean flag;

    public Object value;

    public AdStateContinuation(final AdStateManager outer, final ContinuationImpl continuationBase) {
        super(continuationBase);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit marks a resumption; the false argument passed next does not restart the
        // refresh.
        this.label |= Integer.MIN_VALUE;
        return this.outer.refreshQueues(false, this);
    }
}
