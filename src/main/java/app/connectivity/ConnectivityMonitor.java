package app.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.Request;

/**
 * Watches connectivity for a request owner: on reconnect AdActionReceiver (kind 3) restarts the
 * owner's unfinished requests.
 */
public final class ConnectivityMonitor {
    public volatile boolean isConnected;
    public final Listener listener;

    public ConnectivityMonitor(Context context, RequestOwner owner) {
        this.listener = new Listener(owner);
        this.isConnected = checkConnectivity(context);
    }

    /** True when the network is connected; true as well when the state cannot be read. */
    public static boolean checkConnectivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return true;
        }
    }

    /** The owner whose requests restart: lock is the owner, tracker its requests. */
    public static final class Listener {
        public final RequestOwner lock;
        public final RequestTracker tracker;

        public Listener(RequestOwner owner) {
            this.lock = owner;
            this.tracker = owner.tracker;
        }
    }

    /** The requests of an owner: all of them (weakly held) and those waiting while paused. */
    public static final class RequestTracker {
        public final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<>());
        public final List<Request> pendingRequests = new ArrayList<>();
        public boolean isPaused;
    }
}
