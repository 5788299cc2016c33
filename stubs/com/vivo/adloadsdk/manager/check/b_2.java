// Stand-in for the ad network's plug-in download listener of the plug-in host.
package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.f_2;

public interface b_2 {
    /** The plug-in has been downloaded. */
    void a(f_2 remote);

    void onDownloadStart(long startedAtMs, long payloadSize);

    void onError(int code, String message);

    void onPaused();

    void onProgressUpdate(int progress);
}
