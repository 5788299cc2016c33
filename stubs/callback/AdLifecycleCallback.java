// Stand-in for the outside ad network's lifecycle listener of an ad.
package callback;

/** The ad's activity paused. */
public interface AdLifecycleCallback {

    void onPause();
}
