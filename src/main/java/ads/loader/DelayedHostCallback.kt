/*
 * Waits five seconds, then has the interstitial controller schedule auto-refresh for the activity.
 */
package ads.loader

import android.app.Activity
import kotlinx.coroutines.delay

suspend fun delayedHostCallback(host: InterstitialAdController, activity: Activity) {
    delay(5000L)
    host.scheduleAutoRefresh(activity)
}
