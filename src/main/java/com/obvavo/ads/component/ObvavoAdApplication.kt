/*
 * Base Application that, before onCreate, stores itself as the shared instance, resolves a numeric
 * platform type from the app config, reads an asset properties file and registers activity and
 * process lifecycle observers. Because initConfig runs from attachBaseContext, instance and
 * platformType are set before any onCreate code runs. onCreate then gives each non-main process on
 * Android P or later its own WebView data directory.
 */
package com.obvavo.ads.component

import util.Analytics
import app.cache.task.AdActivityTracker
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import app.util.SdkUtils
import com.obvavo.core.listener.AppLifecycleListener
import platform.PlatformNames
import java.io.IOException
import java.io.InputStream
import java.util.Properties
import org.json.JSONObject
import platform.PlatformTypes

/**
 * 可直接继承的Application，读取平台配置并注册生命周期监听
 */
open class ObvavoAdApplication : Application() {


    /**
     * 此方法在appication#onCreate()执行前就执行了
     * @param base 基础Context
     */
    public final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set right after super so getApplication works during initConfig; reading the lateinit
        // field before this throws.
        instance = this
        //读取配置并注册生命周期监听
        initConfig(base)
    }

    private fun initConfig(context : Context){
        // Runs first so platformType is resolved before the lifecycle observers are registered.
        initCaPlatformName()

        var conf =Properties()
        var input: InputStream? = null
        try {
            input = context.getAssets().open("lyConfig.properties")
            conf.load(input)
            var signStr = conf.getProperty("sign")
            if(!TextUtils.isEmpty(signStr)){
                var splitStr : List<String> = signStr.split(Regex("\\+"))
                if (splitStr.isNotEmpty()){
                    val isActualCollect = TextUtils.equals(splitStr[0], "1")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Runs even when load fails; input is still null if open itself threw, hence the
                // safe call.
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        //添加注册ActivityLifecycle的监听
        this.registerActivityLifecycleCallbacks(AdActivityTracker.getInstance())
        //获取单例，进程生命周期监听只注册一次
        val listener = AppLifecycleListener.instance ?: synchronized(AppLifecycleListener.lock) {
            // The second null check inside the lock means two racing threads create only one
            // listener.
            AppLifecycleListener.instance ?: AppLifecycleListener().also { AppLifecycleListener.instance = it }
        }
        // The flag keeps the process observer from being added twice if initConfig runs again in
        // this process.
        if (!listener.isRegistered) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(listener)
            listener.isRegistered = true
        }
    }

    //初始化配置平台名
    private fun initCaPlatformName(){
        try {
            var configData : JSONObject? = SdkUtils.appConfig().read()
            // A missing platformConf object or name key both fall back to "nothingAd".
            var platformName = configData?.optJSONObject("platformConf")?.optString("name", "nothingAd") ?: "nothingAd"
            var typeArr = PlatformTypes.values(11)
            var type = 11
            // An empty name skips the search and keeps type 11, as does a name matching no entry
            // in typeArr.
            if(TextUtils.equals("" , platformName) != true){
                for (typeIndex in typeArr){
                    if(TextUtils.equals(PlatformNames.nameOf(typeIndex) , platformName)){
                        type = typeIndex
                        break

                    }
                }
            }
            platformType = type
        } catch (e: Throwable) {
            // 读取失败时保留原平台参数
        }
    }


    final override fun onCreate() {
        super.onCreate()
        // setDataDirectorySuffix exists only from API 28, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Analytics.getProcessName(this)
            // The main process name equals the package name, so only other processes get a suffix.
            if (!TextUtils.isEmpty(processName) && processName != this.packageName) {
                try {
                    // 从Android P开始，可以通过WebView.setDataDirectorySuffix设置webview的数据目录
                    // 非主进程使用独立目录，多个进程不会获取同一个文件的锁
                    WebView.setDataDirectorySuffix(processName)
                } catch (e: Throwable) {
                    // 设置失败时忽略
                }
            }
        }
    }

    companion object {
        lateinit var instance: ObvavoAdApplication
        @JvmField
        var platformType = 11

        /** The running application, set in attachBaseContext. */
        @JvmStatic
        fun getApplication(): ObvavoAdApplication = instance

        /**
         * 获取平台参数
         */
        @JvmStatic
        @Synchronized
        fun getPlatformType(): Int {
            return platformType
        }
    }



}
