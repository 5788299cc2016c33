// Stand-in for the ad network plug-in's download listener.
package com.vivo.mobilead.bridge;

import java.io.File;

public interface PluginDownloadListener {
    void onDownloadComplete(File file);

    void onDownloadStart(long startedAtMs, long payloadSize);

    void onError(int code, String message);

    void onPaused();

    void onProgressUpdate(int progress);
}
