package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/** One registration in LocalBroadcastHub: the filter and its receiver; dead once unregistered. */
public final class ReceiverRecord {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    public boolean dead;

    public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }
}
