/*
 * Ends an update check started by PluginDownloader: both outcomes clear the owner's updating flag
 * so the next check can start, then pass the result to the c_2 callback when one was given.
 */
package plugin.manager;

import android.text.TextUtils;

import com.vivo.adloadsdk.manager.check.c_2;
import com.vivo.adloadsdk.manager.entity.f_2;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.util.VADLog;

/** Reports whether the plugin update check succeeded or failed. */
public final class PluginUpdateCallback implements PluginInterface.OnPluginUpdateListener {

    public final PluginDownloader owner;
    public final c_2 callback;

    public PluginUpdateCallback(PluginDownloader owner, c_2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(String message, int code) {
        owner.updating = false;
        VADLog.e("VivoAdManager", "onFailure msg = " + message + " code = " + code);
        if (callback != null) {
            callback.onFailure(message, code);
        }
    }

    @Override
    public void onSuccess(String json) {
        owner.updating = false;
        VADLog.d("Vivo_PluginDownload", json);
        // A null or empty response ends the check without notifying the callback.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        f_2 remote = new f_2();
        remote.f(json);
        // The value of remote.g() is stored as the downloader's lastUpdateTime before the callback
        // runs.
        owner.lastUpdateTime = remote.g();
        if (callback != null) {
            callback.a(remote);
        }
    }
}
