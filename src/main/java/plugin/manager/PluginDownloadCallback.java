/*
 * Works in one of two modes set by the constructor and recorded in kind. Built from an f_2 and a
 * b_2 (kind 0), it relays each download callback to that b_2 when it is non-null and, on
 * completion or error, sends a download report through PluginReporter with the breakpoint flag
 * taken when it was built. Built with no arguments (kind 1), primary holds a weakly keyed set and
 * secondary a list of Glide requests, which removeRequest prunes and toString summarises.
 */
package plugin.manager;

import com.vivo.adloadsdk.manager.check.b_2;
import com.vivo.adloadsdk.manager.entity.f_2;
import com.vivo.mobilead.bridge.PluginDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.Request;

/**
 * Forwards plugin download events to a listener and reports the download result.
 * Built with the no-argument constructor it tracks requests instead.
 */
public final class PluginDownloadCallback implements PluginDownloadListener {

    /**
     * 0 for the download relay, 1 for request tracking; only toString branches on it.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    /**
     * Kind 0: whether a file at the path remote.j existed when built. Kind 1: left false and shown
     * as isPaused by toString.
     */
    public boolean flag;

    public PluginDownloadCallback(f_2 remote, b_2 downloaderListener) {
        kind = 0;
        this.primary = remote;
        this.secondary = downloaderListener;
        // a file already on disk means the download resumes from a breakpoint
        flag = new File(remote.j).exists();
    }

    /**
     * A null request counts as removed. Otherwise the request is dropped from both collections and
     * cleared only if it was in at least one: a request held only in the list returns true and is
     * cleared, one held in neither returns false and is left alone.
     */
    public boolean removeRequest(Request request) {
        boolean removed = true;
        if (request == null) {
            return true;
        }
        // Both removals run before the test, so a request held in both collections leaves both.
        boolean removedFromSet = ((Set) primary).remove(request);
        if (!((ArrayList) secondary).remove(request) && !removedFromSet) {
            removed = false;
        }
        if (removed) {
            request.clear();
        }
        return removed;
    }

    @Override
    public void onDownloadComplete(File file) {
        f_2 remote = (f_2) primary;
        // Status 1 is sent with an empty reason.
        PluginReporter.reportDownload(
                "" + remote.a, remote.b, "" + remote.c, "", remote.g, 1, flag);
        b_2 downloaderListener = (b_2) secondary;
        if (downloaderListener != null) {
            downloaderListener.a(remote);
        }
    }

    @Override
    public void onDownloadStart(long startedAtMs, long payloadSize) {
        b_2 downloaderListener = (b_2) secondary;
        if (downloaderListener != null) {
            downloaderListener.onDownloadStart(startedAtMs, payloadSize);
        }
    }

    @Override
    public void onError(int code, String message) {
        b_2 downloaderListener = (b_2) secondary;
        if (downloaderListener != null) {
            downloaderListener.onError(code, message);
        }
        // The listener hears of the error before the report, which carries status 0 and the
        // message as reason.
        f_2 remote = (f_2) primary;
        PluginReporter.reportDownload(
                "" + remote.a, remote.b, "" + remote.c, message, remote.g, 0, flag);
    }

    @Override
    public void onPaused() {
        b_2 downloaderListener = (b_2) secondary;
        if (downloaderListener != null) {
            downloaderListener.onPaused();
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
        b_2 downloaderListener = (b_2) secondary;
        if (downloaderListener != null) {
            downloaderListener.onProgressUpdate(progress);
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return super.toString() + "{numRequests=" + ((Set) primary).size() + ", isPaused=" + flag + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The set is backed by a WeakHashMap, so requests that become unreachable elsewhere drop out
     * of it on their own, while the list holds its entries strongly.
     */
    public PluginDownloadCallback() {
        kind = 1;
        primary = Collections.newSetFromMap(new WeakHashMap<>());
        secondary = new ArrayList<>();
    }
}
