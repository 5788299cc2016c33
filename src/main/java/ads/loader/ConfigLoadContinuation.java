package ads.loader;

import runtime.ResultWrapper;
import app.coroutine.ContinuationBase;
import intrinsics.CoroutineSuspendState;

public final class ConfigLoadContinuation extends ContinuationBase {
    public Object result;
    public int state;

    /** 拥有者 */
    public final AdReporter owner;

    public ConfigLoadContinuation(AdReporter owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        Object obj2 = this.owner.fetchOnIo(null, this);
        // The suspension marker is passed back unwrapped. Any other value is wrapped in
        // ResultWrapper before it is returned.
        if (obj2 == CoroutineSuspendState.COROUTINE_SUSPENDED) {
            return obj2;
        }
        return new ResultWrapper(obj2);
    }
}
