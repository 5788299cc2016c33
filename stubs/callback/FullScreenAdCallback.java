// Stand-in for the outside ad network's listener of a full-screen (interstitial, reward) ad.
package callback;

/** A full-screen ad tells its listener onReady instead of onShow. */
public interface FullScreenAdCallback extends AdEventCallback {

    /** The ad is on screen. */
    void onReady();

    /** A reward video played to its end; onClose follows. */
    default void onReward() {
    }
}
