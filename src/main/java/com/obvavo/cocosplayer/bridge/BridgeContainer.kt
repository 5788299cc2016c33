package com.obvavo.cocosplayer.bridge

import ads.loader.NativeAdLoader
import ads.loader.NativeAdManager
import ads.loader.NativeIconAdController
import ads.loader.RewardAdLoadTask
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.widget.FrameLayout
import android.widget.Toast
import app.ad.DialogHolder
import app.ad.GameAdController
import app.ad.positionBanner
import app.identifier.AppUtils
import com.obvavo.ads.component.ObvavoAdApplication
import com.obvavo.ads.manager.AdConfigManager
import com.obvavo.cocosplayer.component.GameV2Activity
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * What the game's page asks for through app.bridge.WebBridge, each call taken to the project's code
 * for it on the UI thread, for the current game activity (a call without one is dropped). Positions
 * and sizes from the page are thousandths of the screen.
 */
object BridgeContainer {
    private val main = Handler(Looper.getMainLooper())

    /** Runs action with the current game activity on the UI thread. */
    private fun onGame(action: (GameV2Activity) -> Unit) {
        main.post { GameV2Activity.current?.let(action) }
    }

    @JvmStatic
    fun showToast(msg: String?) {
        main.post { Toast.makeText(ObvavoAdApplication.getApplication(), msg, Toast.LENGTH_SHORT).show() }
    }

    /** Vibrates for duration ms; every kind of shock (type) vibrates alike. */
    @JvmStatic
    fun shock(type: Int, duration: Int) {
        val vibrator = ObvavoAdApplication.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(duration.toLong())
        }
    }

    @JvmStatic
    fun showUserAgreement() = onGame { AppUtils.showWebDialog(it, 2) }

    @JvmStatic
    fun showPrivacyPolicy() = onGame { AppUtils.showWebDialog(it, 1) }

    @JvmStatic
    fun doExit() = onGame { it.finish() }

    @JvmStatic
    fun jumpLeisureSubject() = onGame { VivoUserCenter.instance.jumpLeisureSubject(it) }

    /** The hot-start splash, with its extra count. */
    @JvmStatic
    fun showSplashAd() = onGame { GameAdController.showSplashAdWithCount(it, true) }

    @JvmStatic
    fun rewardVideoIsReady(): Boolean = RewardAdLoadTask.instance.isReady()

    /** The native ex ad in the rectangle (x, y, w, h); type is passed on with it. */
    @JvmStatic
    fun showNativeAdEx(x: Int, y: Int, w: Int, h: Int, type: Int) = onGame { activity ->
        val controller = GameAdController.getInstance()
        controller.launch { positionBanner(Ref.LongRef(), controller, activity, intArrayOf(type, 0, y, x, w, h)) }
    }

    @JvmStatic
    fun closeNativeAdEx() = onGame { activity ->
        NativeAdLoader.instance.job?.cancel()
        NativeAdLoader.instance.activeAds.remove(activity)?.destroy()
    }

    /** The native express ad in the rectangle (x, y, w, h). */
    @JvmStatic
    fun showNativeAd(x: Int, y: Int, w: Int, h: Int) = onGame { activity ->
        NativeAdManager.instance.showNativeAd(activity, layoutParams(activity, x, y, w, h), 0, 1f)
    }

    @JvmStatic
    fun closeNativeAd() = onGame { activity ->
        NativeAdManager.instance.launch { NativeAdManager.instance.clearNativeAd(activity) }
    }

    @JvmStatic
    fun closeNativeIconAd() = onGame { NativeIconAdController.instance.closeIconAd(it) }

    /** The floating menu (GameAdControllerTaskRunner kind 1). */
    @JvmStatic
    fun createFloatMenuView() = onGame { app.ad.GameAdControllerTaskRunner(it, 1).run() }

    /** An interstitial, or the native icon in its place when so configured. */
    @JvmStatic
    fun showInterstitialAd() = onGame { GameAdController.getInstance().showNativeIconOrInterstitial(it, null, null, null) }

    /** A reward video; the result goes to the page through the holder (kind 7, the bridge). */
    @JvmStatic
    fun showRewardVideoAd(holder: DialogHolder) = onGame { GameAdController.showRewardAd(it, holder) }

    /** A control value of the ad config, defValue when absent. */
    @JvmStatic
    fun obtainGameControlConf(key: String, defValue: String): String =
        AdConfigManager.getInstance().getControlValue(key, defValue)

    private fun layoutParams(activity: Activity, x: Int, y: Int, w: Int, h: Int): FrameLayout.LayoutParams {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return FrameLayout.LayoutParams(
            (w / 1000.0f * metrics.widthPixels).toInt(),
            (h / 1000.0f * metrics.heightPixels).toInt(),
        ).apply {
            leftMargin = (x / 1000.0f * metrics.widthPixels).toInt()
            topMargin = (y / 1000.0f * metrics.heightPixels).toInt()
        }
    }
}
