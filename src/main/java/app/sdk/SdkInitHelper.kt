package app.sdk

import ads.loader.AdCallback
import android.app.Application
import app.cache.task.AdLoaderSpec
import app.util.SdkUtils

/**
 * The ad network's start. The shared instance (kind 0) records whether the network is ready; a
 * kind 1 helper is handed to the start call and passes its result to the caller's AdCallback.
 */
class SdkInitHelper(
    val application: Application,
    val params: AdLoaderSpec?,
    private val callback: AdCallback?,
    val kind: Int,
) {
    constructor(application: Application) : this(application, null, null, 0)

    /** True once the network reported a successful start. */
    @Volatile
    var ready = false

    /** The network's answer to the start call. */
    fun onInitResult(success: Boolean) {
        ready = success
        instance?.ready = success
        if (success) {
            SdkUtils.networkReady().set(true)
            callback?.onReady()
        } else {
            callback?.onError()
        }
    }

    companion object {
        @JvmStatic
        @Volatile
        var instance: SdkInitHelper? = null
    }
}
