/*
 * Keeps the state of a suspended AdReporter.fetchOnIo call and re-enters that call on resume.
 */
package ads.loader;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigLoadContinuation extends ContinuationImpl {
    public Object result;
    public int state;

    /** 拥有者 */
    public final AdReporter owner;

    public ConfigLoadContinuation(AdReporter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks this entry as a resume; fetchOnIo gets a null placeholder
        // and this object, which carries the saved result.
        this.state |= Integer.MIN_VALUE;
        Object obj2 = this.owner.fetchOnIo(null, this);
        // The suspension marker and the answer are both passed back as they are.
        if (obj2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj2;
        }
        return obj2;
    }
}
