/*
 * One broadcast receiver class serves four unrelated jobs, chosen by the kind passed at
 * construction, and casts the held target to the type that job needs. Kind 0 routes touch
 * broadcasts: raw motion events go to the current collector, while down and up events cancel a
 * controller's pending delay job or re-add its floating container. Kind 1 handles one permission
 * result, removes this receiver from the local broadcast hub, then downloads only if storage write
 * permission is held. Kind 2 reapplies a poller's state only when it changes, and any other kind
 * tracks connectivity and restarts unfinished image requests when the network comes back.
 */
package app.ad

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.MotionEvent
import android.widget.Toast
import androidx.core.content.PermissionChecker
import app.broadcast.LocalBroadcastHub
import app.broadcast.ReceiverRecord
import app.cache.task.DownloadRequestData
import app.connectivity.ConnectivityMonitor
import app.motion.AdSdk
import app.motion.MotionCollector
import app.state.NetworkPoller
import com.bumptech.glide.util.Util

/**
 * The target must match the kind: a GameAdController for the touch down and up actions of kind 0,
 * DownloadRequestData for 1, NetworkPoller for 2, and ConnectivityMonitor for any other value; a
 * mismatch throws ClassCastException at the cast.
 */
class AdActionReceiver(
    private val kind: Int,
    private val target: Any
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                when (intent.action) {
                    "touchEvent" -> {
                        // A touch broadcast without a MotionEvent extra is ignored, and the
                        // collector is read from AdSdk.collectorRef on every event, so a null
                        // reference drops the event.
                        val me = intent.getParcelableExtra<MotionEvent>("touchEventData") ?: return
                        (AdSdk.collectorRef.get() as MotionCollector?)?.acquisitionMotionEvent(me)
                    }
                    "touchEventDown" -> {
                        val ctrl = target as GameAdController
                        // Setting the field to null after cancelling leaves no handle to an
                        // already cancelled job.
                        ctrl.delayJob?.cancel()
                        ctrl.delayJob = null
                    }
                    "touchEventUp" -> {
                        val ctrl = target as GameAdController
                        // Nothing is added while the controller has no foreground activity.
                        val activity = ctrl.foregroundActivity ?: return
                        ctrl.addFloatingContainer(activity)
                    }
                }
            }
            1 -> handlePermissionResult(context, intent)
            2 -> {
                val poller = target as NetworkPoller
                val info = poller.source.currentState()
                // The states are compared with equals, so repeated equal states call applyState
                // only once; lastState is stored before applyState runs.
                if (info != poller.lastState) {
                    poller.lastState = info
                    poller.owner.applyState()
                }
            }
            else -> {
                val monitor = target as ConnectivityMonitor
                val wasConnected = monitor.isConnected
                // The old flag is kept so that only a real transition logs and acts; repeated
                // broadcasts with unchanged connectivity do nothing.
                monitor.isConnected = ConnectivityMonitor.checkConnectivity(context)
                if (wasConnected != monitor.isConnected) {
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                        Log.d(
                            "ConnectivityMonitor",
                            "connectivity changed, isConnected: ${monitor.isConnected}"
                        )
                    }
                    val listener = monitor.listener
                    // Only the switch to connected restarts requests; losing the network just
                    // updates the flag.
                    if (monitor.isConnected) {
                        synchronized(listener.lock) {
                            val tracker = listener.tracker
                            // Iterating a snapshot lets clear and begin change tracker.requests
                            // without breaking the loop, and the listener lock keeps other threads
                            // from changing the tracker meanwhile.
                            val snapshot = Util.getSnapshot(tracker.requests)
                            for (req in snapshot) {
                                // Completed or cleared requests are left alone; every other one is
                                // cleared, then either begun again or, while the tracker is
                                // paused, added to pendingRequests.
                                if (!req.isComplete() && !req.isCleared()) {
                                    req.clear()
                                    if (!tracker.isPaused) {
                                        req.begin()
                                    } else {
                                        tracker.pendingRequests.add(req)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun handlePermissionResult(context: Context, intent: Intent) {
        val requestCode = intent.getIntExtra("request_code", 0)
        // Any other request code, or a result missing the permissions or grantResults array, is
        // ignored and leaves this receiver registered.
        if (requestCode != 3000101) return
        if (intent.getStringArrayExtra("permissions") == null) return
        if (intent.getIntArrayExtra("grantResults") == null) return

        // Unregister this receiver from the local broadcast hub
        val broadcastManager = LocalBroadcastHub.getInstance(context)
        // Under the hub's receivers lock, this receiver's records are marked dead, each of their
        // actions is scanned from the end so removeAt keeps the lower indices valid, and an action
        // left with no entries is removed from the map.
        synchronized(broadcastManager.receivers) {
            val receivers = broadcastManager.receivers.remove(this) as ArrayList<*>?
            if (receivers != null) {
                for (i in receivers.size - 1 downTo 0) {
                    val receiver = receivers[i] as ReceiverRecord
                    receiver.dead = true
                    for (j in 0 until receiver.filter.countActions()) {
                        val action = receiver.filter.getAction(j)
                        val entries = broadcastManager.actions[action] as ArrayList<*>?
                        if (entries != null) {
                            for (k in entries.size - 1 downTo 0) {
                                val entry = entries[k] as ReceiverRecord
                                // The identity check removes only records of this receiver
                                // instance from an action that other receivers share.
                                if (entry.receiver !== this) continue
                                entry.dead = true
                                entries.removeAt(k)
                            }
                            if (entries.size <= 0) {
                                broadcastManager.actions.remove(action)
                            }
                        }
                    }
                }
            }
        }

        val reqData = target as DownloadRequestData
        val activity = reqData.activity
        val url = reqData.url
        // Without the grant a short toast is shown and nothing is downloaded.
        if (PermissionChecker.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // The grant is checked again through PermissionChecker; grantResults is only tested
            // for null, never read.
            reqData.helper.download(activity, url, reqData.extra)
        } else {
            Toast.makeText(activity, "权限获取失败", Toast.LENGTH_SHORT).show()
        }
    }
}
