package app.connectivity;

/**
 * The owner of a set of image requests: its tracker holds them and its monitor (synchronized on
 * this object) guards the tracker.
 */
public final class RequestOwner {
    public final ConnectivityMonitor.RequestTracker tracker = new ConnectivityMonitor.RequestTracker();
}
