package app.cache.task

import ads.loader.ActivityFocusListener
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ad.GameAdController
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the app's activities: the last resumed one is GameAdController's foreground activity
 * until it is destroyed, and window focus changes reported by the activities go to the focus
 * listeners.
 */
class AdActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {
    @JvmField
    val listeners: MutableList<ActivityFocusListener> = CopyOnWriteArrayList()

    /** Called by an activity when its window gains or loses focus. */
    fun onFocusChanged(activity: Activity, hasFocus: Boolean) {
        listeners.forEach { it.onFocusChanged(activity, hasFocus) }
    }

    override fun onActivityResumed(activity: Activity) {
        GameAdController.getInstance().foregroundActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        val controller = GameAdController.getInstance()
        if (controller.foregroundActivity === activity) controller.foregroundActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = AdActivityTracker()

        @JvmStatic
        fun getInstance(): AdActivityTracker = instance
    }
}
