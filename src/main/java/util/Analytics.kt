package util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.File

/** Process facts used at start. */
object Analytics {
    /** The name of the current process, or "" when it cannot be read. */
    @JvmStatic
    fun getProcessName(context: Context): String {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName() ?: ""
        }
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.let { return it.processName }
        return runCatching { File("/proc/$pid/cmdline").readText().trim('\u0000', ' ', '\n') }.getOrDefault("")
    }
}
