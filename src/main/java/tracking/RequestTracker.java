package tracking;

import app.ad.DialogHolder;
import app.identifier.IdentifierTask;

/**
 * One step of a device id query: its type, the object it works on (second) and what goes with it
 * (first). BridgeTask gets (request type, provider, Context); the service connection gets
 * (connection type, that request, the DialogHolder waiting for the answer).
 */
public final class RequestTracker {
    public final int type;
    public final Object second;
    public final Object first;

    public RequestTracker(int type, Object second, Object first) {
        this.type = type;
        this.second = second;
        this.first = first;
    }

    /** The service could not be bound (error null: none answered in time): the provider fails. */
    public void onBindFailed(Throwable error) {
        fail(error != null ? error : new IllegalStateException("identifier service not bound"));
    }

    /** The service went away; a provider still waiting for its answer fails. */
    public void onServiceLost() {
        fail(new IllegalStateException("identifier service lost"));
    }

    private void fail(Throwable error) {
        IdentifierTask task = (IdentifierTask) ((RequestTracker) second).second;
        if (task.status == -1) {
            task.status = 3;
            task.error = error;
        }
        ((DialogHolder) first).release();
    }
}
