// Stand-in for the ad network's plug-in download interface, which the app implements
// (plugin.manager.PluginDownloader) and the plug-in host (LightApp) calls.
package com.vivo.adloadsdk.manager.base;

import android.content.Context;

import com.vivo.adloadsdk.manager.check.b_2;
import com.vivo.adloadsdk.manager.check.c_2;
import com.vivo.adloadsdk.manager.entity.f_2;

import java.io.File;

public interface a_2 {
    /** The host tells which plug-in is in use. */
    void a(f_2 remote);

    /** Checks for a plug-in update of the given type; the answer goes to the callback. */
    void a(int updateType, c_2 callback);

    /** Downloads the plug-in to remote.j; returns the target file. */
    File a(Context context, f_2 remote, b_2 listener);
}
