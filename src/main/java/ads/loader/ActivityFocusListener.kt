/*
 * Records the current time on the observer whenever the tracked activity regains window focus.
 */
package ads.loader

import android.app.Activity

class ActivityFocusListener(
    private val key: Activity,
    private val observer: AdLifecycleObserver
) {
    fun onFocusChanged(activity: Activity, hasFocus: Boolean) {
        if (hasFocus && activity == key) {
            observer.lastTime = System.currentTimeMillis()
        }
    }
}
