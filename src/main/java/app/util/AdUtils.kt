/*
 * Collects helpers for the ad layer in one shared object: a device id query through the identifier
 * provider, device and network checks, temp-file and stream copying, read-only file mapping,
 * reading a signing-block value from an APK's ZIP trailer, reflective Glide module loading, and
 * binding a native ad into an inflated layout. The binding path reads each ad value from the ad's
 * bridge resolver by integer key and hands each view it shows back through bridge.put, so the ad
 * side learns which view plays which role. context must be set before queryOaid. Several file and
 * ZIP helpers report I/O failures as null, false or an error field instead of throwing.
 */
package app.util

import ad.ui.PolicyClickListener
import ads.loader.InterstitialAdController
import ads.model.AdAction
import app.identifier.AppUtils
import builders.ListBuffer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import channel.ChannelInfo
import kotlin.reflect.KClass
import kotlin.jvm.internal.ClassReference
import com.bumptech.glide.request.RequestOptions
import com.android.apksig.zip.ZipFormatException
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import app.oaid.OaidResult
import app.oaid.OaidSettings
import android.os.StrictMode
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.function.Function

object AdUtils {
    /**
     * JvmField exposes this to Java as a plain static field with no getter; debugEnabled reads it
     * on every access, so changing it changes both.
     */
    @JvmField
    var isEnabled=true

    /** Same switch as isEnabled (the identifier log). */
    val debugEnabled: Boolean
        get() = isEnabled

    /** The context the device id query uses; set it before queryOaid(). */
    @JvmStatic
    var context: Context? = null

    /**
     * The device id (OAID) from the provider AppUtils.initIdentifier picks for this device. Off the
     * main thread, and unless OaidSettings.callbackEnabled, it waits up to 3 s for the answer; on
     * the main thread it cannot (a bound service answers there), so a later call returns the id
     * the provider has kept by then. Code 0 with the id, else the provider's status (-1 no answer
     * yet or no provider, 3 no id) and "".
     */
    @JvmStatic
    fun queryOaid(): OaidResult {
        // A missing context, a failed identifier init and no chosen provider all give the same
        // status -1 with an empty id, so callers cannot tell them apart by code.
        val ctx = context ?: return OaidResult(-1, "")
        if (!AppUtils.initIdentifier(ctx)) return OaidResult(-1, "")
        val provider = AppUtils.currentProvider ?: return OaidResult(-1, "")
        // The timeout passed to query is 3000 ms only when waiting is allowed; with 0 the code
        // below takes whatever the provider holds once query returns.
        val wait = !OaidSettings.callbackEnabled && Looper.myLooper() != Looper.getMainLooper()
        provider.query(ctx, if (wait) 3000L else 0L)
        // Status and message are read inside one lock on the provider so the pair is taken
        // together; this pairs them only if the provider's writer takes the same lock.
        synchronized(provider) {
            val id = provider.message
            // Examples: status 0 with id "abc" gives (0, "abc"); status 0 with an empty or null id
            // gives (3, ""); status -1 gives (-1, "").
            return if (provider.status == 0 && !id.isNullOrEmpty()) OaidResult(0, id)
            else OaidResult(if (provider.status == 0) 3 else provider.status, "")
        }
    }

    /** The ad task manager: the same controller as getInterstitialController(). */
    @JvmStatic
    fun getAdTaskManager(): InterstitialAdController = getInterstitialController()

    /**
     * Runs three checks in order and returns true at the first hit: build fields, the network
     * operator name, then whether any activity can handle a dial intent. Both later checks go
     * through AppUtils.getApplication(), so the application must be available when this is called.
     */
    fun isEmulator(): Boolean {
        val buildProp = android.os.Build.FINGERPRINT
        // Kotlin's && binds tighter than ||, so the brand and device test counts only when both
        // start with "generic"; each other test alone is enough.
        if (buildProp.startsWith("generic")
            || buildProp.lowercase().contains("vbox")
            || buildProp.lowercase().contains("test-keys")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || "google_sdk" == Build.PRODUCT
        ) {
            return true
        }

        // 检查 TelephonyManager
        val telephonyManager =
            AppUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        var operatorName = ""
        // A missing telephony service leaves the operator name empty, which does not match below,
        // so the check falls through to the dial test.
        if (telephonyManager != null) {
            operatorName = telephonyManager.networkOperatorName ?: ""
        }
        // The match is exact after lowercasing, so "Android" in any case counts but a name merely
        // containing it does not.
        if (operatorName.lowercase() == "android") {
            return true
        }

        // 检查电话功能
        val pckManager = AppUtils.getApplication().packageManager
        // Any device with no app that handles ACTION_DIAL for a tel: URI returns true here,
        // whatever the build fields said.
        val intent = Intent()
        intent.data = Uri.parse("tel:123456")
        intent.action = Intent.ACTION_DIAL;
        return intent.resolveActivity(pckManager) == null;
    }

    /**
     * Returns true only when a VPN network exists and is connected; a plain Wi-Fi or mobile
     * connection alone gives false. Any exception, such as a missing permission, also gives false
     * through getOrDefault.
     */
    fun isNetworkConnected(context: Application): Boolean {
        // Only the VPN network type is queried
        return runCatching {
            val service =
                context.getSystemService(Application.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = service.getNetworkInfo(ConnectivityManager.TYPE_VPN)
            activeNetworkInfo?.isConnected ?: false
        }.getOrDefault(false)
    }

    /**
     * Names look like ".font<pid>-<tid>-<i>"; with pid 1234 and tid 1240 the first try is
     * ".font1234-1240-0". The caller owns the returned file and must delete it.
     */
    fun createTempFontFile(context: Context): File? {
        val cacheDir: File? = context.cacheDir
        if (cacheDir == null) {
            return null
        }
        val prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"

        // Tries suffixes 0 through 99; createNewFile returns false when the name already exists,
        // so the loop moves on, and after 100 misses the method returns null.
        for (i in 0..99) {
            val file = File(cacheDir, prefix + i)
            try {
                if (file.createNewFile()) {
                    return file
                }
            } catch (ignored: IOException) {
            }
        }
        return null
    }

    /**
     * The raw stream is closed in finally whether or not the copy succeeds; there is no catch, so
     * a failure to open the resource propagates to the caller.
     */
    fun copyRawResourceToFile(outFile: File?, resources: Resources, id: Int): Boolean {
        var input: InputStream? = null
        try {
            input = resources.openRawResource(id)
            return copyStreamToFile(input, outFile)
        } finally {
            closeQuietly(input)
        }
    }

    /**
     * Truncates and overwrites outFile; inputStream is left open for the caller to close. On an
     * IOException a partly written file may remain and false is returned.
     */
    fun copyStreamToFile(inputStream: InputStream, outFile: File?): Boolean {
        // Disk writes are allowed for the calling thread during the copy, and the old policy is
        // restored in finally so the exemption does not outlast this call.
        val oldPolicy = StrictMode.allowThreadDiskWrites()
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(outFile, false)
            val buffer = ByteArray(1024)
            while (true) {
                val bytesRead = inputStream.read(buffer)
                // read returns -1 only at end of stream; any other count, including a short read,
                // is written out as is.
                if (bytesRead == -1) {
                    break
                }
                out.write(buffer, 0, bytesRead)
            }
        } catch (e: IOException) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
            return false
        } finally {
            closeQuietly(out)
            StrictMode.setThreadPolicy(oldPolicy)
        }
        return true
    }

    /**
     * The descriptor and stream are both closed by use once the buffer is returned; a mapped
     * buffer stays valid after its channel closes. Returns null when the resolver gives no
     * descriptor or any IOException occurs, while other exceptions propagate.
     */
    fun mapUriToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
        try {
            context.contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
                if (descriptor == null) {
                    return null
                }
                FileInputStream(descriptor.fileDescriptor).use { inputStream ->
                    val fileChannel = inputStream.channel
                    // The whole file from offset 0 is mapped.
                    val fileSize = fileChannel.size()

                    // READ_ONLY mode makes any write to the returned buffer throw
                    // ReadOnlyBufferException.
                    return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileSize)
                }
            }
        } catch (ignored: IOException) {
            return null
        }
    }

    /**
     * Only IOException is swallowed; a null argument is a no-op and other exceptions from close
     * propagate.
     */
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * Finds the end of central directory record, rejects ZIP64, derives the central directory
     * offset and looks up blockId in the signing block. On success cdOffsetPosition is set to
     * eocdOffset + 16, the file position of the 4-byte central directory offset field inside the
     * end record. Other exceptions propagate.
     */
    fun readZipFileInfo(file: File, blockId: Int): ChannelInfo {
        var raf: RandomAccessFile? = null
        val channelInfo = ChannelInfo()
        try {
            raf = RandomAccessFile(file, "r")
            val eocd = SdkUtils.findEndOfCentralDirectory(raf)
            val eocdOffset = eocd.second
            val eocdRecord = eocd.first
            // A ZIP64 end of central directory locator sits 20 bytes before the end record
            val locatorOffset = eocdOffset - 20
            var hasZip64EOCD = false
            if (locatorOffset >= 0) {
                raf.seek(locatorOffset)
                // readInt is big-endian, so the constant is the locator signature written in file
                // byte order.
                hasZip64EOCD = raf.readInt() == 0x504b0607
            }
            // The throw is caught by the ZipFormatException handler below, so callers get a
            // ChannelInfo with error set instead of an exception.
            if (hasZip64EOCD) {
                // 当前渠道快速打包查询apk 不支持ZIP64
                throw ZipFormatException("ZIP64 APK not supported")
            }
            return SdkUtils.findSigningBlockValue(raf, SdkUtils.centralDirectoryOffset(eocdRecord, eocdOffset), blockId)
                .also { it.cdOffsetPosition = eocdOffset + 16 }
        } catch (ignored: IOException) {
            // Both handlers return a fresh ChannelInfo whose only set field is error, so callers
            // must check error before using any other field.
            ignored.printStackTrace()
            channelInfo.error=ignored
            return channelInfo
        } catch (ignored: ZipFormatException) {
            ignored.printStackTrace()
            channelInfo.error=ignored
            return channelInfo
        } finally {
            try {
                raf?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun traverseParents(
        target: InputConnection?, outAttrs: EditorInfo, targetView: TextView
    ) {
        if (target != null && outAttrs.hintText == null) {
            var parent = targetView.parent
            while (parent is View) {
                parent = parent.parent
            }
        }
    }

    /**
     * A missing class becomes IllegalArgumentException; every failure to build an instance through
     * the no-argument constructor, including a non-public one, is wrapped in a RuntimeException
     * naming the class.
     */
    fun loadGlideModule(className: String): Any {
        val clazz: Class<*>
        try {
            clazz = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            throw IllegalArgumentException("Unable to find GlideModule implementation", e)
        }

        val module: Any?
        try {
            module = clazz.getDeclaredConstructor().newInstance()
        } catch (e: InstantiationException) {
            throwModuleException(clazz, e)
        } catch (e: IllegalAccessException) {
            throwModuleException(clazz, e)
        } catch (e: NoSuchMethodException) {
            throwModuleException(clazz, e)
        } catch (e: InvocationTargetException) {
            throwModuleException(clazz, e)
        }

        return module ?: throw RuntimeException("Expected instanceof GlideModule, but found: $module")
    }

    /**
     * Declared to return Nothing, so the compiler knows each catch above ends here and module is
     * definitely assigned after the try.
     */
    fun throwModuleException(
        clazz: Class<*>, e: ReflectiveOperationException
    ): Nothing {
        throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
    }

    /**
     * Returns the one shared controller, so every caller, including getAdTaskManager, works on the
     * same instance.
     */
    fun getInterstitialController(): InterstitialAdController {
        return InterstitialAdController.instance
    }

    /**
     * Inflates the unified ad layout without a parent and fills each slot, preferring a view the
     * ad supplies over one built from resolver values. Each view shown is registered through
     * bridge.put under its own key. Every findViewById is forced with !!, so the layout must
     * contain all these ids or the call throws NullPointerException.
     */
    fun bindNativeAdView(activity: Activity, nativeCustomAd: AdAction) {
        //绑定元素
        val binderInflater = LayoutInflater.from(activity)
        val galleryView = binderInflater.inflate(
            R.layout.ad_unified, null
        )
        // Views and values are exchanged with the ad through its bridge by integer keys
        nativeCustomAd.bridge.put(167168907, galleryView)
        // Register view that consume click event.
        val clickableViews = ArrayList<Any?>()
        // The list is handed over before it is filled; the dislike, title, description and icon
        // views below are added to this same ArrayList instance.
        nativeCustomAd.bridge.put(-2030463623, clickableViews)
        // The dislike button is registered as a clickable view
        val dislikeViews: View = galleryView.findViewById(R.id.ad_dislike)!!
        clickableViews.add(dislikeViews)
        // If the title and desc content is not empty, it may be displayed. Simultaneously register the click.
        val title: String? = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
            .apply(arrayOf<Any>(1194951703)) as String?
        if (!title.isNullOrEmpty()) {
            val titleView = galleryView.findViewById<TextView>(R.id.ad_title_view)!!
            titleView.visibility = View.VISIBLE
            nativeCustomAd.bridge.put(291273483, titleView)
            titleView.setText(title)
            clickableViews.add(titleView)
        }
        // Each ad value is read the same way: the resolver is cast to a Function, applied to a
        // one-element array holding a key, and the result cast to the expected type, so a value of
        // another type throws, as does null where Int or Boolean is expected.
        val desc = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
            .apply(arrayOf<Any>(176613618)) as String?
        if (!desc.isNullOrEmpty()) {
            val descView = galleryView.findViewById<TextView>(R.id.ad_desc_view)!!
            descView.visibility = View.VISIBLE
            nativeCustomAd.bridge.put(-289803992, descView)
            descView.setText(desc)
            clickableViews.add(descView)
        }
        val icon: String? = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
            .apply(arrayOf<Any>(243367989)) as String?
        if (icon != null) {
            val iconView = galleryView.findViewById<ImageView>(R.id.ad_icon_view)!!
            iconView.visibility = View.VISIBLE
            nativeCustomAd.bridge.put(-2045052144, iconView)
            val requestBuilder = Glide.get(activity).requestManagerRetriever.get(activity).`as`(Drawable::class.java).load(icon)

            requestBuilder.into(
                iconView
            )
            clickableViews.add(iconView)
        }
        val category: FrameLayout = galleryView.findViewById<FrameLayout>(R.id.ad_category)!!
        // Both branches register the category slot under the same key: the ad's own view here, or
        // the category container below.
        val customView: View? = nativeCustomAd.getCustomView()
        if (customView != null) {
            category.addView(
                customView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
            nativeCustomAd.bridge.put(272507543, customView)
        } else {
            val type: Int = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                .apply(arrayOf<Any>(-390595350)) as Int
            // Only types 1 and 5 get images; for other types, or an empty list, the category stays
            // empty but is still registered below.
            if (type == 1 || type == 5) {
                val uriList: List<*>? = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                    .apply(arrayOf<Any>(-1740876237)) as List<*>?
                if (!uriList.isNullOrEmpty()) {
                    // One image fills the width alone; two or more are laid out in a horizontal
                    // row.
                    if (uriList.size == 1) {
                        val image = uriList[0]
                        val imageView = ImageView(
                            activity
                        )
                        imageView.setBackgroundResource(android.R.color.transparent)
                        Glide.get(activity).requestManagerRetriever.get(activity).load(image).into(imageView)
                        category.addView(
                            imageView,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                    } else {
                        // multiple images
                        val linearLayout = LinearLayout(activity)
                        linearLayout.orientation = LinearLayout.HORIZONTAL
                        // 5 dp converted to pixels and truncated: density 2.0 gives 10 px, density
                        // 2.625 gives 13 px, applied on the left and right of each image.
                        val margin =
                            (5 * activity.resources.displayMetrics.density).toInt()
                        for (image in uriList) {
                            val imageView = ImageView(activity)
                            imageView.setBackgroundResource(android.R.color.transparent)
                            Glide.get(activity).requestManagerRetriever.get(activity).load(image).into(imageView)
                            val layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.setMargins(margin, 0, margin, 0)
                            imageView.setLayoutParams(layoutParams)
                            linearLayout.addView(imageView)
                        }
                        category.addView(
                            linearLayout,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
                }
            }
            nativeCustomAd.bridge.put(272507543, category)
        }
        val mediaView: FrameLayout = galleryView.findViewById(R.id.ad_image_view)!!
        val image: ImageView = galleryView.findViewById(R.id.ad_image_view_simple)!!
        // An ad-supplied media view replaces the simple image view in the media frame. Otherwise a
        // URI wins over a bitmap, and when neither exists the image view keeps its layout state
        // and nothing is registered.
        if (nativeCustomAd.getMediaView() == null) {
            val uri: String? = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                .apply(arrayOf<Any>(-1052896829)) as String?
            val bitmap: Bitmap? = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                .apply(arrayOf<Any>(-1255189413)) as Bitmap?

            if (uri != null || bitmap != null) {
                image.visibility = View.VISIBLE
                if (uri != null) {
                    Glide.get(activity).requestManagerRetriever.get(activity).`as`(Drawable::class.java).load(uri).into(image)
                } else if (bitmap != null) {
                    val requestBuilder = Glide.get(activity).requestManagerRetriever.get(activity).`as`(Drawable::class.java)
                        .load(bitmap)
                    val options: RequestOptions = RequestOptions()
                    // The in-memory bitmap is loaded with disk caching turned off.
                    requestBuilder.apply(options.diskCacheStrategy(DiskCacheStrategy.NONE)).into(image)

                }
                nativeCustomAd.bridge.put(720411458, image)
            }
        } else {
            mediaView.removeView(image)
            mediaView.addView(nativeCustomAd.getMediaView())
            nativeCustomAd.bridge.put(720411458, nativeCustomAd.getMediaView())
        }

        val headView: FrameLayout = galleryView.findViewById<FrameLayout>(R.id.ad_call_head)!!
        val adInfoView: TextView = galleryView.findViewById(R.id.ad_info_view)!!
        // An ad-supplied headline view takes the place of the info text view; otherwise the text
        // is shown, or the info view is removed when the headline is null or empty.
        if (nativeCustomAd.getHeadlineView() == null) {
            val headLine: String? = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                .apply(arrayOf<Any>(-1904669763)) as String?
            if (!headLine.isNullOrEmpty()) {
                adInfoView.setText(headLine)
                adInfoView.visibility = View.VISIBLE
                nativeCustomAd.bridge.put(-1344724314, adInfoView)
            } else {
                headView.removeView(adInfoView)
            }
        } else {
            headView.removeView(adInfoView)
            headView.addView(
                nativeCustomAd.getHeadlineView(),
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            nativeCustomAd.bridge.put(-1344724314, nativeCustomAd.getHeadlineView())
        }

        val bottomView: FrameLayout = galleryView.findViewById<FrameLayout>(R.id.ad_call_bottom)!!
        val adCallButton: View = galleryView.findViewById(R.id.ad_call_button)!!
        // When the resolver returns false the button keeps its layout visibility and is not
        // registered.
        if (nativeCustomAd.getCallToActionView() == null) {
            val call: Boolean = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                .apply(arrayOf<Any>(1948496977)) as Boolean
            if (call) {
                adCallButton.visibility = View.VISIBLE
                nativeCustomAd.bridge.put(1944544939, adCallButton)
            }
        } else {
            bottomView.removeView(adCallButton)
            bottomView.addView(nativeCustomAd.getCallToActionView())
            nativeCustomAd.bridge.put(1944544939, nativeCustomAd.getCallToActionView())
        }


        // The whole policy section, including the three custom texts, is shown only when this flag
        // is true. Each policy button is registered as a one-element list, and gets a
        // PolicyClickListener with index 0, 1 or 2 only when a second key returns a non-null
        // string.
        val content: Boolean = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
            .apply(arrayOf<Any>(-1622763427)) as Boolean
        if (content) {
            galleryView.findViewById<View>(R.id.ad_policy)!!.visibility = View.VISIBLE
            val adClickView: Boolean = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                .apply(arrayOf<Any>(-1940281735)) as Boolean
            if (adClickView) {
                val accessButton: View = galleryView.findViewById(R.id.ad_policy_access)!!
                accessButton.visibility = View.VISIBLE
                nativeCustomAd.bridge.put(-1440021139, singletonListOf(accessButton))
                if ((nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                        .apply(arrayOf<Any>(-687811232)) as String? != null
                ) {
                    accessButton.setOnClickListener(
                        PolicyClickListener(
                            activity, nativeCustomAd, 0
                        )
                    )
                }
            }
            val agreement: Boolean = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                .apply(arrayOf<Any>(-687709110)) as Boolean
            if (agreement) {
                val serviceButton: View = galleryView.findViewById(R.id.ad_policy_service)!!
                serviceButton.visibility = View.VISIBLE

                nativeCustomAd.bridge.put(1030070546, singletonListOf(serviceButton))
                if ((nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                        .apply(arrayOf<Any>(1078472839)) as String? != null
                ) {
                    serviceButton.setOnClickListener(
                        PolicyClickListener(
                            activity, nativeCustomAd, 1
                        )
                    )
                }
            }
            val paramAd: Boolean = (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                .apply(arrayOf<Any>(-2090887730)) as Boolean
            if (paramAd) {
                val paramButton: View = galleryView.findViewById(R.id.ad_policy_param)!!
                paramButton.visibility = View.VISIBLE

                nativeCustomAd.bridge.put(-838701886, singletonListOf(paramButton))
                if ((nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                        .apply(arrayOf<Any>(-2128671947)) as String? != null
                ) {
                    paramButton.setOnClickListener(
                        PolicyClickListener(
                            activity, nativeCustomAd, 2
                        )
                    )
                }
            }
            val customTextPolicy: String? =
                (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                    .apply(arrayOf<Any>(2105433675)) as String?
            if (!customTextPolicy.isNullOrEmpty()) {
                val customPrivacyView = galleryView.findViewById<TextView>(R.id.ad_privacy_custom)!!
                customPrivacyView.visibility = View.VISIBLE
                customPrivacyView.setText(customTextPolicy)
            }
            val customTextAgreement: String? =
                (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                    .apply(arrayOf<Any>(-2098028264)) as String?
            if (!customTextAgreement.isNullOrEmpty()) {
                val customAgreementView = galleryView.findViewById<TextView>(R.id.ad_agreement_custom)!!
                customAgreementView.visibility = View.VISIBLE
                customAgreementView.setText(customTextAgreement)
            }
            val customTextParams: String? =
                (nativeCustomAd.bridge.resolver as Function<Any, Any?>)
                    .apply(arrayOf<Any>(-771607115)) as String?
            if (!customTextParams.isNullOrEmpty()) {
                val customParamView = galleryView.findViewById<TextView>(R.id.ad_params_custom)!!
                customParamView.visibility = View.VISIBLE
                customParamView.setText(customTextParams)
            }
        }
    }

    /**
     * Any list that is not a ListBuffer makes the cast throw ClassCastException, and a buffer with
     * a non-null backing throws IllegalStateException. Otherwise the buffer is marked read-only
     * and returned, except that an empty one yields the shared ListBuffer.EMPTY instead.
     */
    fun buildList(builder: List<*>): ListBuffer<*> {
        val listBuffer = builder as ListBuffer<*>
        if (listBuffer.backing != null) {
            throw IllegalStateException()
        }
        listBuffer.checkIsMutable()
        listBuffer.isReadOnly = true
        return if (listBuffer.length > 0) listBuffer else ListBuffer.EMPTY
    }

    /**
     * The result is immutable, has size 1 and accepts a null element.
     */
    fun singletonListOf(element: Any?): List<Any?> {
        return Collections.singletonList(element)
    }

    /**
     * The non-empty result is backed by the vararg array; a spread call such as listOfValues(*arr)
     * passes a copy, so the caller's array is not shared. No arguments gives the shared empty
     * list.
     */
    fun listOfValues(vararg elements: Any?): List<Any?> {
        if (elements.size > 0) {
            return elements.asList()
        }
        return emptyList()
    }

    /**
     * Copies the arguments into a new ArrayList, so the result can grow and is independent of the
     * vararg array.
     */
    fun arrayListOfValues(vararg elements: Any?): ArrayList<Any?> {
        if (elements.size == 0) {
            return ArrayList()
        }
        return ArrayList(elements.asList())
    }

    /**
     * The cast requires a ClassReference; any other KClass implementation throws
     * ClassCastException. Example: Int::class has the primitive int as jClass, so this returns
     * java.lang.Integer, while String::class is not primitive and comes back unchanged.
     */
    fun KClass<*>.getBoxedClass(): Class<*> = (this as ClassReference).jClass.let {
        if (it.isPrimitive)
            when (it.name) {
                "boolean" -> Boolean::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "void" -> Void::class.java
                else -> it
            }
        else
            it
    }

    /**
     * The range is inclusive, 2 through 36, so radix 10 lies inside it and this returns without
     * throwing.
     */
    fun checkRadix() {
        if (10 !in IntRange(Character.MIN_RADIX, Character.MAX_RADIX)) {
            throw IllegalArgumentException("radix 10 was not in valid range ${IntRange(Character.MIN_RADIX, Character.MAX_RADIX)}")
        }
    }

}
