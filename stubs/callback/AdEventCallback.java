// Stand-in for the outside ad network's listener of a shown ad.
package callback;

import app.ad.AdError;

/** The events of a shown ad. */
public interface AdEventCallback {

    void onShow();

    void onClick();

    void onClose();

    void onError(AdError error);

    default void onDestroy() {
    }
}
