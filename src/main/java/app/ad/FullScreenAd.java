/*
 * Adds a loaded-state query and close to the basic Ad contract for full-screen ads.
 */
package app.ad;

public interface FullScreenAd extends Ad {

    boolean isLoaded();

    void close();
}
