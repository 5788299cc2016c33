// Stand-in for the interface the ad network's plug-in offers: update query, download, reports.
package com.vivo.mobilead.bridge;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public interface PluginInterface {

    interface OnPluginUpdateListener {
        void onFailure(String message, int code);

        /** The update answer as JSON. */
        void onSuccess(String json);
    }

    void queryNetWorkUpdate(int updateType, int from, OnPluginUpdateListener listener);

    /** Starts downloading url to path and returns the target file; events go to the listener. */
    File downloadPlugin(Context context, String url, String path, String md5, PluginDownloadListener listener);

    /** A report with its code, e.g. "244" (plug-in load). */
    void reportPlugin(String code, HashMap map);

    /** A report that carries its code in the map ("cfrom"). */
    void reportPlugin(HashMap map);
}
