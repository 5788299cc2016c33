// Stand-in for Glide's request (com.bumptech.glide.request.Request, an AAR): the members the copied
// request trackers call (PluginDownloadCallback, AdActionReceiver).
package request;

public interface Request {
    /** Stops the request and frees what it holds. */
    void clear();

    /** Starts (or restarts) the request. */
    void begin();

    boolean isComplete();

    boolean isCleared();
}
