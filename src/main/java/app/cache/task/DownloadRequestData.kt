package app.cache.task

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.PermissionChecker
import app.ad.AdActionReceiver
import app.broadcast.LocalBroadcastHub

/**
 * A download that needs the storage permission: the asking activity, the url and the file name
 * (extra; the url's last segment when null). request() downloads at once when the permission is
 * held; otherwise it asks for it, and AdActionReceiver (kind 1) downloads once the permission
 * result, relayed as a local broadcast, grants it.
 */
class DownloadRequestData(
    val activity: Activity,
    val url: String,
    val extra: Any?,
) {
    val helper = Downloader

    /** Enqueues downloads with the system download manager into the public Download folder. */
    object Downloader {
        fun download(activity: Activity, url: String, extra: Any?): Long {
            val uri = Uri.parse(url)
            val name = extra as? String ?: uri.lastPathSegment ?: "download"
            val request = DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            return manager.enqueue(request)
        }
    }

    fun request() {
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            helper.download(activity, url, extra)
            return
        }
        LocalBroadcastHub.getInstance(activity).registerReceiver(AdActionReceiver(1, this), IntentFilter(PERMISSION_RESULT))
        activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
    }

    companion object {
        /** The local broadcast carrying a permission result (extras request_code, permissions, grantResults). */
        const val PERMISSION_RESULT = "permissionResult"
        const val REQUEST_CODE = 3000101
    }
}
