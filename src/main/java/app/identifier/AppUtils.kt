/*
 * Selects a device identifier provider by ROM code and brand, parses path strings into
 * letter-and-number segments, resolves the process Application by reflection and attaches activity
 * tracking, reads signing and channel information from APK files, adds overlay layers and dialogs
 * to activities, and resumes coroutine continuations only when they are still active. State shared
 * across calls lives in the companion: currentProvider is set once by initIdentifier, and
 * application is set by setApplication, which getApplication calls lazily on first use. The first
 * successful setApplication also starts InitTask on a cached executor. Later calls with a
 * different Application move the lifecycle callbacks to the new one.
 */
package app.identifier

import app.ad.DeviceBrandChecker
import app.ad.DialogHolder
import app.view.ViewHandler
import ad.ui.DialogDismissListener
import app.util.AdUtils
import app.cache.task.OptionalView
import app.ui.PolicyPageLoader
import providers.IdProviderA
import providers.IdProviderD
import app.provider.VendorIdProvider
import app.support.ActivityTracker
import app.support.CallbackRegistry
import app.support.ExecutorFactory
import app.support.InitTask
import app.cache.task.KeyValueStore
import app.channel.ChannelResult
import app.path.PathSegment
import app.analytics.Analytics
import app.text.StringUtil
import app.util.RomUtils
import platform.PlatformNames
import com.vivo.unionsdk.utils.LOG
import kotlinx.coroutines.CancellableContinuation
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.jar.JarEntry
import java.util.jar.JarFile
import java.util.zip.ZipEntry

abstract class AppUtils

    : ViewHandler

{


    // Holds the process-wide state that the helpers share. Nothing here resets currentProvider
    // once it is set, while application can be replaced through setApplication.
    companion object {

        /**
         * The first IdentifierTask that reported support in initIdentifier; once it is non-null,
         * later initIdentifier calls return true without probing again.
         */
        @JvmField

        var currentProvider: IdentifierTask? = null


        @Volatile

        @JvmField

        var store: KeyValueStore? = null


        /**
         * Written only by setApplication, either directly or after getApplication resolves it by
         * reflection; it is read without locking.
         */
        @JvmField

        var application: Application? = null


        /**

         * 判断是否为同一路径结构

         */

        @JvmStatic

        fun equalPaths(path1: Array<PathSegment>?, path2: Array<PathSegment>?): Boolean {

            // Two paths match when they have the same number of segments and, at each index, the
            // same command letter and the same parameter count. Parameter values are not compared,
            // so "M1,2" and "M5,6" count as equal. A null on either side gives false, even when
            // both are null.
            if (path1 == null || path2 == null) {

                return false

            }

            if (path1.size != path2.size) {

                return false

            }

            for (i in path1.indices) {

                val seg1 = path1[i]

                val seg2 = path2[i]

                if (seg1.type != seg2.type || seg1.params.size != seg2.params.size) {

                    return false

                }

            }

            return true

        }


        /**

         * 初始化工具

         */

        @JvmStatic

        @Synchronized

        fun initIdentifier(context: Context): Boolean {

            // @Synchronized serializes concurrent callers, so the probing below runs in one thread
            // at a time and the first winner is kept for every later call.
            if (AppUtils.currentProvider != null) {

                return true

            }


            // Candidates are appended in a fixed order, and the loop below takes the first
            // supported one. When a device matches several checks, the order of these blocks
            // therefore sets the priority.
            val tasks: MutableList<IdentifierTask> =

                mutableListOf<IdentifierTask>()

            // The ROM code is read once, while each brand check calls RomUtils again; a device
            // qualifies for a block by code or by brand string.
            val romCode = RomUtils.getRom().code


            // Honor devices also match the next check, so they try IdProviderD(0) and then
            // IdProviderD(1).
            if (DeviceBrandChecker.matches(RomUtils.getRom(), "honor")) {

                val provider = IdProviderD(0)

                // The cache is cleared on this instance before it is probed; the nubia block below
                // does the same for IdProviderA(6).
                provider.cache = null

                tasks.add(provider)

            }

            if (romCode == 2 || DeviceBrandChecker.matches(RomUtils.getRom(), "huawei") || DeviceBrandChecker.matches(RomUtils.getRom(), "honor")) {

                tasks.add(IdProviderD(1))



            }

            if (romCode == 3 || DeviceBrandChecker.matches(RomUtils.rom, "xiaomi", "redmi") || DeviceBrandChecker.matches(RomUtils.getRom(), "blackShark")) {

                tasks.add(VendorIdProvider(2))



            }

            if (romCode == 4 || romCode == 5 || romCode == 6 || DeviceBrandChecker.matches(RomUtils.getRom(), "oppo") || DeviceBrandChecker.matches(RomUtils.getRom(), "realme") || DeviceBrandChecker.matches(RomUtils.getRom(), "OnePlus")) {

                tasks.add(IdProviderD(2))



            }

            if (romCode == 7 || romCode == 8 || DeviceBrandChecker.matches(RomUtils.getRom(), "vivo")) {

                tasks.add(VendorIdProvider(3))



            }

            if (romCode == 9 || DeviceBrandChecker.matches(RomUtils.getRom(), "Meizu")) {

                tasks.add(VendorIdProvider(1))



            }

            // ZTE is checked but has no provider of its own

            DeviceBrandChecker.matches(RomUtils.getRom(), "ZTE")

            if (romCode == 10 || DeviceBrandChecker.matches(RomUtils.getRom(), "nubia")) {

                val provider = IdProviderA(6)


                provider.cache = null

                tasks.add(provider)

            }

            if (romCode == 11 || romCode == 12 || DeviceBrandChecker.matches(RomUtils.getRom(), "Lenovo") || DeviceBrandChecker.matches(RomUtils.getRom(), "motorola")) {

                tasks.add(IdProviderA(5))



            }

            if (romCode == 16 || DeviceBrandChecker.matches(RomUtils.getRom(), "Coolpad")) {

                tasks.add(IdProviderA(1))



            }

            if (romCode == 17) {

                tasks.add(VendorIdProvider(0))



            }

            if (romCode == 18) {

                tasks.add(IdProviderA(2))



            }

            if (romCode == 20 || DeviceBrandChecker.matches(RomUtils.getRom(), "ASUS")) {

                tasks.add(IdProviderA(0))



            }

            if (romCode == 22 || DeviceBrandChecker.matches(RomUtils.getRom(), "Samsung")) {

                tasks.add(IdProviderA(4))



            }


            // The fallback is added only when no brand or ROM code matched. It is not added when
            // every matched provider turns out unsupported.
            if (tasks.isEmpty()) {

                tasks.add(IdProviderA(3))



            }


            // Each candidate is probed in list order. A NameNotFoundException counts as
            // unsupported without logging, and any other Throwable is logged only when
            // AdUtils.debugEnabled is set; in both cases the loop moves on. Example: with
            // [IdProviderD(0), IdProviderD(1)], if the first throws and the second reports
            // support, IdProviderD(1) becomes currentProvider.
            for (task in tasks) {

                var supported = false

                try {

                    supported = task.isSupported(context)

                } catch (e: PackageManager.NameNotFoundException) {

                    // provider package not installed

                } catch (e: Throwable) {

                    val name = task.getName()

                    if (AdUtils.debugEnabled) {

                        Log.e("DiveceIdentifier", "$name, check identifier supported error: ", e)

                    }

                }

                if (supported) {

                    AppUtils.currentProvider = task

                    return true

                }

            }

            // Reached when no candidate reported support. currentProvider stays null, so the next
            // call builds the list and probes again.
            return false

        }


        @JvmStatic

        fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {

            // Accepts half-open ranges with 0 <= fromIndex <= toIndex <= size. Example: (2, 5, 4)
            // fails the bounds test and throws IndexOutOfBoundsException, while (3, 2, 5) passes
            // it and throws IllegalArgumentException. An empty range such as (4, 4, 4) is allowed.
            if (fromIndex < 0 || toIndex > size) {

                throw IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size)

            } else if (fromIndex > toIndex) {

                throw IllegalArgumentException(

                    PlatformNames.describeRange(fromIndex, toIndex, "fromIndex: ", " > toIndex: ")

                )

            }

        }


        @JvmStatic

        fun resizeFloats(length: Int, array: FloatArray): FloatArray {

            // Returns a new array of exactly length elements. It copies the shared prefix and
            // leaves any extra slots at 0f. Example: length 3 on [1f, 2f] gives [1f, 2f, 0f], and
            // length 1 gives [1f]. A negative length throws IllegalArgumentException.
            if (length >= 0) {

                if (array.size >= 0) {

                    val min = Math.min(length, array.size)

                    val copy = FloatArray(length)

                    System.arraycopy(array, 0, copy, 0, min)

                    return copy

                } else {

                    throw ArrayIndexOutOfBoundsException()

                }

            } else {

                throw IllegalArgumentException()

            }

        }


        /**

         * 解析路径

         */

        @JvmStatic

        fun parsePath(s: String?): Array<PathSegment>? {

            // Splits the string into one segment per command letter, holding the numbers that
            // follow it. Trace for "M10,20L30-40z": the first slice stops at 'L' and yields M [10,
            // 20]. The second stops at 'z' and yields L [30, -40]. The tail check after the loop
            // then adds z with no numbers.
            if (s == null) return null


            val results: MutableList<PathSegment> = mutableListOf()

            // end starts one past start so the command letter at start does not end its own slice.
            // Any characters before the first letter become part of the first slice.
            var end = 1

            var start = 0


            while (end < s.length) {

                // advance to the next command letter; 'e'/'E' belong to exponents

                while (end < s.length) {

                    val c = s[end]

                    // (c - 'Z') * (c - 'A') <= 0 holds exactly when c lies between 'A' and 'Z'
                    // inclusive, and likewise for the lowercase range. 'e' and 'E' are excluded so
                    // that an exponent such as 1e5 does not end the command.
                    if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {

                        break

                    }

                    end++

                }


                // trim drops surrounding spaces. A blank slice yields no segment, but start still
                // moves on to end.
                val command = s.substring(start, end).trim()

                if (command.isNotEmpty()) {

                    // z and Z close a subpath and take no numbers, so any other text in the same
                    // slice is ignored.
                    val numbers: FloatArray = if (command[0] != 'z' && command[0] != 'Z') {

                        try {

                            // A command of n characters cannot hold more than n numbers, so this
                            // buffer never overflows; resizeFloats trims it to count afterwards.
                            val values = FloatArray(command.length)

                            val length = command.length

                            // Index 0 is the command letter, so number scanning starts at 1.
                            var numberStart = 1

                            var count = 0


                            while (numberStart < length) {

                                var numberEnd = numberStart

                                var afterExponent = false

                                var seenDot = false

                                var foundSeparator = false

                                // the separator char starts the next number

                                var separatorStartsNext = false


                                // Scans one number. A space or comma ends it and is skipped. A
                                // minus sign that is neither the number's first character nor
                                // right after an exponent marker ends it and becomes the sign of
                                // the next number. A second dot ends it and starts the next.
                                // Examples: "30-40" gives 30 and -40, "1.5.5" gives 1.5 and .5,
                                // and "1e-5" stays one number because afterExponent suppresses the
                                // split.
                                while (numberEnd < command.length) {

                                    val currentChar = command[numberEnd]


                                    if (currentChar != ' ') {

                                        if (currentChar != 'E' && currentChar != 'e') {

                                            when (currentChar) {

                                                ',' -> {

                                                    afterExponent = false

                                                    foundSeparator = true

                                                }


                                                '-' -> {

                                                    if (numberEnd != numberStart && !afterExponent) {

                                                        foundSeparator = true

                                                        separatorStartsNext = true

                                                    }

                                                    afterExponent = false

                                                }


                                                '.' -> {

                                                    if (!seenDot) {

                                                        seenDot = true

                                                    } else {

                                                        foundSeparator = true

                                                        separatorStartsNext = true

                                                    }

                                                    afterExponent = false

                                                }


                                                else -> {

                                                    afterExponent = false

                                                }

                                            }

                                        } else {

                                            afterExponent = true

                                        }

                                    } else {

                                        afterExponent = false

                                        foundSeparator = true

                                    }

                                    if (foundSeparator) {

                                        break

                                    }


                                    ++numberEnd

                                }


                                // Empty slices, such as those between two spaces or in ", ", are
                                // skipped rather than parsed, so they add no zeros.
                                if (numberStart < numberEnd) {

                                    values[count] = command.substring(numberStart, numberEnd).toFloat()

                                    count++

                                }


                                // When the separator is a sign or a dot, it belongs to the next
                                // number, so scanning resumes on it; otherwise the separator
                                // character is consumed.
                                numberStart = if (separatorStartsNext) numberEnd else numberEnd + 1

                            }

                            resizeFloats(count, values)

                        } catch (e: NumberFormatException) {

                            // A malformed number such as "1e" or a lone "-" makes toFloat throw.
                            // The failure is rethrown with the offending command text.
                            throw RuntimeException(StringUtil.concat("error in parsing \"", command, "\""), e)

                        }

                    } else {

                        FloatArray(0)

                    }

                    val first = command[0]

                    results.add(PathSegment().apply {

                        type = first

                        params = numbers

                    })

                }

                // The next slice starts at the letter that ended this one. end moves one past that
                // letter so the inner scan does not stop on it again at once.
                start = end

                end++

            }

            // When the string ends with a lone command letter, such as the z in "M1z", the outer
            // loop stops before slicing it, so it is added here with no numbers. For a
            // one-character input such as "z", this is the only segment.
            if (end - start == 1 && start < s.length) {

                val last = s[start]

                results.add(PathSegment().apply {

                    type = last

                    params = FloatArray(0)

                })

            }


            return results.toTypedArray()

        }

        /**

         * 复制路径

         */

        @JvmStatic

        fun copyPath(source: Array<PathSegment>?): Array<PathSegment>? {

            // Builds new PathSegment objects. resizeFloats at the same length gives each one its
            // own params array, so changing the copy's numbers leaves the source unchanged. Null
            // input returns null.
            if (source == null) return null


            return Array(source.size) {

                val s = source[it]

                PathSegment().apply {

                    type = s.type

                    params = resizeFloats(s.params.size, s.params)

                }

            }

        }


        @JvmStatic

        fun getApplication(): Application {

            // On first use, _createApplication reads the Application from the activity thread by
            // reflection and hands it to setApplication; if that still leaves it null, this
            // throws. The process-name lookup that follows feeds only the log line at the end.
            if (application == null) {

                AppUtils._createApplication()

                if (application == null) {

                    throw NullPointerException("reflect failed.")

                }

                var processName: String?


                try {

                    // /proc/<pid>/cmdline holds the process name padded with NUL characters, and
                    // trimming every char <= ' ' strips them. A missing or unreadable file falls
                    // back to an empty name.
                    val reader = BufferedReader(

                        FileReader(File("/proc/" + Process.myPid() + "/cmdline"))

                    )


                    // If the file is empty, readLine returns null and trim throws; the catch below
                    // turns that into an empty name as well.
                    processName = reader.readLine().trim { it <= ' ' }


                    reader.close()

                } catch (e: Exception) {

                    e.printStackTrace()

                    processName = ""

                }


                if (TextUtils.isEmpty(processName)) {

                    // Second source: the running-process entry whose pid matches this process. The
                    // nested getApplication call returns at once because application is already
                    // set at this point.
                    processName = try {

                        val myPid = Process.myPid()

                        (getApplication().getSystemService(

                            "activity"

                        ) as ActivityManager?

                        )?.runningAppProcesses?.firstOrNull {

                            it.pid == myPid && it.processName != null

                        }?.processName ?: ""


                    } catch (e: java.lang.Exception) {

                        ""

                    }

                    // Last source: the name is read through the loaded APK and activity-thread
                    // objects by reflection. Any exception leaves it as the empty string.
                    if (TextUtils.isEmpty(processName)) {

                        var reflectedName: String? = ""

                        try {

                            val app = AppUtils.getApplication()

                            val mLoadedApk: Field = app.javaClass.getField("mLoadedApk")

                            mLoadedApk.isAccessible = true

                            val apk= mLoadedApk[app]

                            val mActivityThreadField = apk.javaClass.getDeclaredField("mActivityThread")

                            mActivityThreadField.isAccessible = true

                            val activityThread= mActivityThreadField[apk]


                            val getProcessName = activityThread.javaClass.getDeclaredMethod("getProcessName")


                            reflectedName = getProcessName.invoke(activityThread) as String?

                        } catch (e: Exception) {

                            e.printStackTrace()

                        }

                        processName = reflectedName

                    }

                }

                // The name is used only in this message; the returned Application does not depend
                // on it.
                Log.i("Utils", "$processName reflect app success.")

            }


            return application as Application

        }


        /**

         * 获取资源

         */

        @JvmStatic

        fun getDrawableId(context: Context, name: String): Int {

            // Looks up a drawable by resource name in the context's own package; getIdentifier
            // returns 0 when there is no such resource. getIdResId below does the same for view
            // ids.
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName())

        }

        @JvmStatic

        fun getIdResId(context: Context, name: String): Int {

            return context.getResources().getIdentifier(name, "id", context.getPackageName())

        }


        /**

         * 获取渠道模式

         */

        @JvmStatic

        fun getChannelMode(apkFile: File, packageName: String?): Int {

            // Returns 2 when AdUtils.readZipFileInfo, called with the given numeric block ID,
            // reports a positive size and no error. Otherwise it returns 1 when the archive has
            // META-INF/MANIFEST.MF and at least one .SF entry, and -1 when neither check passes.
            // An exception in either check is printed, and the method falls through to the next
            // step.
            try {

                val signingBlock = AdUtils.readZipFileInfo(apkFile, 1896449818)

                if (signingBlock.size > 0L && signingBlock.error == null) {

                    LOG.d("ChannelUnit", "getMode pkg $packageName, type V2")

                    return 2

                }

            } catch (e: Exception) {

                e.printStackTrace()

            }

            try {

                // use closes the JarFile even when the early return below leaves the block.
                JarFile(apkFile).use { jarFile ->

                    val mf = jarFile.getJarEntry("META-INF/MANIFEST.MF")

                    val enumEntry = jarFile.entries()

                    var sf: JarEntry? = null

                    // Only the first entry ending in .SF is needed, so the scan stops there.
                    while (enumEntry.hasMoreElements()) {

                        val file: ZipEntry = enumEntry.nextElement()

                        if (file.name.endsWith(".SF")) {

                            sf = jarFile.getJarEntry(file.name)

                            break

                        }

                    }

                    if (mf != null && sf != null) {

                        LOG.d("ChannelUnit", "getMode pkg $packageName, type V1")

                        return 1

                    }

                }

            } catch (e: IOException) {

                e.printStackTrace()

            }


            LOG.d("ChannelUnit", "getMode pkg $packageName, cannot find mode")

            return -1

        }


        /**
         * Calls getApplication by reflection on the activity-thread object from ActivityTracker. A
         * missing thread or any exception gives null, which setApplication logs and ignores.
         */
        private fun _createApplication() {

            var app: Application?

            try {

                val activityThreadClass = Class.forName("android.app.ActivityThread")

                val activityThread = ActivityTracker.getActivityThread()

                app = if (activityThread != null) {

                    activityThreadClass.getMethod("getApplication").invoke(activityThread) as Application?

                } else {

                    null

                }

            } catch (e: Exception) {

                e.printStackTrace()

                app = null

            }


            AppUtils.setApplication(app)

        }

        @JvmStatic

        fun setApplication(app: Application?) {

            // A null app is logged and ignored, so application keeps its previous value.
            if (app == null) {

                Log.e("Utils", "app is null.")

                return

            }


            // First registration: the activity tracker is attached, and InitTask is run once on an
            // executor cached in CallbackRegistry.pools.
            if (application == null) {

                application = app


                app.registerActivityLifecycleCallbacks(ActivityTracker.instance)

                val task: Runnable = InitTask()

                val pools = CallbackRegistry.pools

                val executor: Executor

                // pools is locked so that concurrent callers create at most one inner map and one
                // executor under these keys; an existing executor is reused.
                synchronized(pools) {

                    @Suppress("UNCHECKED_CAST")

                    val map = pools[-2] as MutableMap<Int, ExecutorService>?

                    if (map == null) {

                        val newMap = ConcurrentHashMap<Int, ExecutorService>()

                        val created = ExecutorFactory.create()

                        newMap[5] = created

                        pools[-2] = newMap

                        executor = created

                    } else {

                        var cached = map[5]

                        if (cached == null) {

                            cached = ExecutorFactory.create()

                            map[5] = cached

                        }

                        executor = cached

                    }

                }

                // InitTask is handed to that executor rather than run inline by this call.
                executor.execute(task)

            } else if (application != app) {

                // A different Application replaces the old one. Tracked activities are cleared and
                // the callbacks move to the new app, but InitTask is not run again. Passing the
                // same instance changes nothing.
                val oldApplication = application

                ActivityTracker.instance.activities.clear()

                oldApplication?.unregisterActivityLifecycleCallbacks(ActivityTracker.instance)


                application = app

                app.registerActivityLifecycleCallbacks(ActivityTracker.instance)

            }

        }

        // layers are found and created by fixed view ids

        @JvmStatic

        fun getContainerLayer(targetActivity: Activity, position: Int): FrameLayout? {

            // Each layer is looked up by its fixed view id and created under android.R.id.content
            // only when absent, so repeated calls on the same activity reuse the existing views.
            // Later addView calls stack above earlier children, and bringToFront raises the
            // position 2 and 3 layers further. If the content view is missing, no layer is
            // attached, and the slot for that position returns null.
            if (targetActivity.findViewById<FrameLayout>(2131230892) == null) {

                val topLayer = FrameLayout(targetActivity)

                val container= targetActivity.findViewById<ViewGroup?>(android.R.id.content)

                if (container != null) {

                    // This layer spans the width and wraps its height at the bottom.
                    val layout = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

                    layout.gravity = Gravity.BOTTOM

                    container.addView(topLayer, layout)

                    topLayer.id = 2131230892

                }

            }

            if (targetActivity.findViewById<FrameLayout>(2131230893) == null) {

                val bottomLayer = FrameLayout(targetActivity)

                val container= targetActivity.findViewById<ViewGroup?>(android.R.id.content)

                if (container != null) {

                    val layout = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

                    layout.gravity = Gravity.BOTTOM

                    container.addView(bottomLayer, layout)

                    bottomLayer.id = 2131230893

                }

            }

            var layer: FrameLayout? = targetActivity.findViewById(2131230891)

            if (layer == null) {

                val newLayer = FrameLayout(targetActivity)

                val container= targetActivity.findViewById<ViewGroup?>(android.R.id.content)

                if (container != null) {

                    container.addView(newLayer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

                    newLayer.id = 2131230891

                    layer = newLayer

                }

            }

            var layer2: FrameLayout? = targetActivity.findViewById(2131230895)

            if (layer2 == null) {

                val newLayer = FrameLayout(targetActivity)

                val container= targetActivity.findViewById<ViewGroup?>(android.R.id.content)

                if (container != null) {

                    container.addView(newLayer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))

                    newLayer.id = 2131230895

                    newLayer.bringToFront()

                    layer2 = newLayer

                }

            }

            var layer3: FrameLayout? = targetActivity.findViewById(2131230896)

            if (layer3 == null) {

                val newLayer = FrameLayout(targetActivity)

                val container= targetActivity.findViewById<ViewGroup?>(android.R.id.content)

                if (container != null) {

                    container.addView(newLayer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

                    newLayer.id = 2131230896

                    newLayer.bringToFront()

                    layer3 = newLayer

                }

            }


            // Positions 2 and 3 select their own layers; any other value returns the default
            // full-size layer.
            return when (position) {

                2 -> layer2

                3 -> layer3

                else -> layer

            }

        }

        /**

         * 读取渠道信息

         */

        @JvmStatic

        fun readChannel(apkFile: File, packageName: String?): ChannelResult {

            // Tries two sources in order and returns the first result that reports a channel:
            // Analytics.readChannelInfo, then the zip block read with the given numeric ID. When
            // neither has one, the empty result is returned with the latest error seen, so an
            // error from the second source replaces one from the first.
            val channel = ChannelResult.empty

            try {

                val block=  Analytics.readChannelInfo(apkFile)

                if (block.hasChannel()) {

                    return block

                }

            } catch (e: Exception) {

                channel.error = e

            }

            try {

                val comment= AdUtils.readZipFileInfo(apkFile, -2012129793)

                if (comment.hasChannel()) {

                    return comment

                }
                // The block reader keeps its failure (e.g. no APK Signing Block) in the result.
                comment.error?.let { channel.error = it }

            } catch (e: Exception) {

                channel.error = e

            }


            LOG.d("ChannelUnit", "read channel $packageName, info EmptyChannel")

            return channel

        }


        /**

         * 显示对话框

         */

        @JvmStatic

        fun showDialog(activity: Activity, resId: Int): DialogHolder {

            // The dialog cannot be cancelled and uses the given style resource. Content is set
            // after show() because AlertDialog installs its own layout when it is first created,
            // which would replace an earlier setContentView.
            val dialog: Dialog =

                AlertDialog.Builder(activity, 2131558761).setCancelable(false).create()

            dialog.show()

            dialog.setContentView(resId)

            val window: Window? = dialog.window

            if (window != null) {

                val params: WindowManager.LayoutParams? = window.attributes

                if (params != null) {

                    // The width is 90% of the display width in pixels; on a 1080-pixel display
                    // that is 972. The height wraps the content.
                    params.width = (window.windowManager.defaultDisplay.width * 0.9f).toInt()

                    params.height = WindowManager.LayoutParams.WRAP_CONTENT

                    window.attributes = params

                }

            }


            return DialogHolder(8, dialog)

        }

        /**

         * 显示网页对话框

         */

        @JvmStatic

        fun showWebDialog(activity: Activity, resId: Int) {

            // Unlike showDialog, this dialog keeps the default cancelable setting and fills the
            // screen. Its content is also set after show(), for the same reason.
            val dialog: Dialog =

                AlertDialog.Builder(activity, 2131558761).create()

            dialog.show()


            val inflater= LayoutInflater.from(activity)

            val layoutId = 2131361876

            val dialogView= inflater.inflate(layoutId, null) as ViewGroup

            dialog.setContentView(dialogView)


            val window: Window? = dialog.window

            if (window != null) {

                val params: WindowManager.LayoutParams? = window.attributes

                if (params != null) {

                    params.width = WindowManager.LayoutParams.MATCH_PARENT

                    params.height = WindowManager.LayoutParams.MATCH_PARENT

                    window.attributes = params

                }

            }

            val title= dialogView.findViewById<TextView>(2131231034)

            // The close view must exist in the inflated layout, because !! throws when it is
            // missing. Its clicks go to a DialogDismissListener bound to this dialog.
            dialogView.findViewById<View>(2131231033)!!.setOnClickListener(

                DialogDismissListener(dialog, 1)

            )

            // The view under this id is used only when it is a WebView. If it is absent or of
            // another type, nothing is loaded.
            val found = OptionalView.ofNullable(dialogView.findViewById<View>(2131231035))

            val webView = if (!found.isPresent()) {

                OptionalView.empty()

            } else {

                val view = found.value

                OptionalView.ofNullable(if (view is WebView) view else null)

            }

            // PolicyPageLoader receives resId, the activity and the title view, and runs only when
            // a WebView was found.
            webView.ifPresent(

                PolicyPageLoader(resId, activity, title)

            )

        }


        @JvmStatic

        @JvmName("resumeSafelyWith")

        fun <T> CancellableContinuation<T?>.resumeSafely(result: Result<T?>) {

            // Resuming a CancellableContinuation that has already been resumed throws
            // IllegalStateException, so completed or cancelled continuations are skipped. A
            // failure Result resumes with its exception.
            if (this.isCompleted || this.isCancelled) {

                return

            }


            resumeWith(result)

        }


        /** Resumes the continuation with value unless it is already completed or cancelled. */
        @JvmStatic

        fun <T> resumeSafely(continuation: CancellableContinuation<T>, value: T) {

            if (continuation.isCompleted || continuation.isCancelled) {

                return

            }

            // The value is wrapped in Result.success, so this overload cannot resume with an
            // exception.
            continuation.resumeWith(Result.success(value))

        }

    }


    // Both ViewHandler callbacks are empty here. As override members of an abstract class, they
    // stay open, so subclasses can supply behaviour.
    override fun onViewBound(view: View?) {


    }


    override fun onRelease() {


    }


}
