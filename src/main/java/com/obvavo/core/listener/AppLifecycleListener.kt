package com.obvavo.core.listener

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ad.GameAdController

/**
 * The app's way between background and foreground (observes the process lifecycle): when it comes
 * back to the foreground, the hot-start splash is shown on the foreground activity.
 */
class AppLifecycleListener : DefaultLifecycleObserver {
    var isRegistered = false
    private var wasInBackground = false

    override fun onStart(owner: LifecycleOwner) {
        if (!wasInBackground) return
        wasInBackground = false
        val activity = GameAdController.getInstance().foregroundActivity ?: return
        GameAdController.showSplashAdWithCount(activity, true)
    }

    override fun onStop(owner: LifecycleOwner) {
        wasInBackground = true
    }

    companion object {
        @JvmStatic
        var instance: AppLifecycleListener? = null

        @JvmStatic
        val lock = Any()
    }
}
