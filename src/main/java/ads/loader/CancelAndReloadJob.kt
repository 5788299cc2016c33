package ads.loader

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Releases the icon ad the activity held before (destroyed if it had loaded) and frees its slot, so
 * the activity gets a freshly loaded one.
 */
class CancelAndReloadJob(
    private val owner: NativeIconAdManager,
    private val activity: Activity
) {
    suspend fun run() {
        val old = owner.activityLoaders[activity] ?: return
        withContext(Dispatchers.Main) {
            ReleaseNativeCoroutine(old, null).invoke(this, null)
        }
        owner.activityLoaders.remove(activity, old)
    }
}
