/*
 * Delivery is split in two steps. Under the receivers lock, sendBroadcast picks the records whose
 * filters match the intent's action. It then posts one task to the main looper that calls
 * onReceive on each picked record. Because that task runs later and outside the lock,
 * unregistering marks records dead so a queued delivery skips them.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Broadcasts inside the app process: receivers registered here get the intents sent here, on the
 * main thread, after the send returns. Both maps are guarded by the receivers map.
 */
public final class LocalBroadcastHub {
    private static LocalBroadcastHub instance;

    public final Context context;
    /** Each receiver with its registrations. */
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receivers = new HashMap<>();
    /** Each action with the registrations that listen to it. */
    public final HashMap<String, ArrayList<ReceiverRecord>> actions = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private LocalBroadcastHub(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastHub getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context, not the caller's, means a hub first built from an
            // activity does not hold that activity; contexts passed by later calls are ignored.
            instance = new LocalBroadcastHub(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            ArrayList<ReceiverRecord> own = receivers.get(receiver);
            if (own == null) {
                own = new ArrayList<>(1);
                receivers.put(receiver, own);
            }
            own.add(record);
            // A filter with no actions is still stored under its receiver but in no action list,
            // so no broadcast can ever reach it.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> entries = actions.get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    actions.put(action, entries);
                }
                entries.add(record);
            }
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            ArrayList<ReceiverRecord> own = receivers.remove(receiver);
            if (own == null) {
                return;
            }
            for (ReceiverRecord record : own) {
                // Setting dead here is what stops deliveries already posted to the main thread
                // from reaching this receiver after it is unregistered.
                record.dead = true;
                for (int i = 0; i < record.filter.countActions(); i++) {
                    String action = record.filter.getAction(i);
                    ArrayList<ReceiverRecord> entries = actions.get(action);
                    if (entries != null) {
                        // This drops every record of the receiver for that action, not just this
                        // one, so a receiver registered twice for one action loses both at once.
                        entries.removeIf(entry -> entry.receiver == receiver);
                        if (entries.isEmpty()) {
                            actions.remove(action);
                        }
                    }
                }
            }
        }
    }

    /** Sends the intent to the matching receivers; false when none matches. */
    public boolean sendBroadcast(Intent intent) {
        ArrayList<ReceiverRecord> targets = new ArrayList<>();
        synchronized (receivers) {
            ArrayList<ReceiverRecord> entries = actions.get(intent.getAction());
            if (entries == null) {
                return false;
            }
            for (ReceiverRecord record : entries) {
                // match returns a negative code on no match; the type is resolved through the
                // content resolver so type-based filters can match content URIs.
                if (record.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastHub") >= 0) {
                    targets.add(record);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        // onReceive runs outside the lock on a copied list, so a receiver may register or
        // unregister from inside onReceive without deadlocking.
        main.post(() -> {
            for (ReceiverRecord record : targets) {
                if (!record.dead) {
                    record.receiver.onReceive(context, intent);
                }
            }
        });
        return true;
    }
}
