package com.bumptech.glide;

import app.connectivity.ConnectivityMonitor;

/**
 * The owner of a set of image requests: its tracker holds them and its monitor (synchronized on
 * this object) guards the tracker.
 */
public final class l_2 {
    public final ConnectivityMonitor.RequestTracker tracker = new ConnectivityMonitor.RequestTracker();
}
