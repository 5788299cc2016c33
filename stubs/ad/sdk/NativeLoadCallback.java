// Stand-in for the outside ad network's native load listener.
package ad.sdk;

import app.ad.AdError;

/** What the network answers to a native load. */
public interface NativeLoadCallback {

    void onLoadFailed(AdError error);

    void onNativeLoaded(AdListener ad);
}
