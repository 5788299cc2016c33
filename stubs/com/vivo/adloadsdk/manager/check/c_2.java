// Stand-in for the ad network's plug-in update-check callback of the plug-in host.
package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.f_2;

public interface c_2 {
    void onFailure(String message, int code);

    /** The update check answered this plug-in version. */
    void a(f_2 remote);
}
