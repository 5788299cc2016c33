/*
 * Keeps the application's live activities: onActivityCreated appends and onActivityDestroyed
 * removes, so the list stays in creation order. The other callbacks do nothing. The companion
 * holds the shared tracker and fetches the framework's current ActivityThread by reflection.
 */
package app.support

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the activities of the application that are alive, in creation order. */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * A copy-on-write list lets readers iterate while lifecycle callbacks add or remove entries,
     * without a ConcurrentModificationException.
     */
    val activities: MutableList<Activity> = java.util.concurrent.CopyOnWriteArrayList()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        @JvmField
        val instance = ActivityTracker()

        /** The process's ActivityThread (by reflection), null when it cannot be had. */
        @JvmStatic
        fun getActivityThread(): Any? = try {
            // currentActivityThread is static, so it is invoked on null. A missing class or
            // method, or any other exception, gives null.
            Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null)
        } catch (e: Exception) {
            null
        }
    }
}
