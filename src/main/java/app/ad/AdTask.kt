/*
 * Runs one of several small ad, bridge and lifecycle jobs, with kind choosing the job and payload
 * carrying its input. The jobs are: showing a banner once its interval has passed, closing the
 * splash screen, logging reward-video counts, restarting the loading ball animation, calling
 * JavaScript in the Cocos2d-x engine, hiding or clearing views, sending process pause and stop
 * events, and starting a placement load. Each branch casts payload to the type it needs. Any kind
 * outside 0 to 10 takes the placement branch.
 */
package app.ad

import app.log.Logger
import ads.bridge.BridgeMessage
import ads.bridge.BridgeTarget
import ad.event.AdError
import ads.config.AdSlotConfig
import ads.control.SensorlessAdManager
import ads.holder.ViewHolderRef
import ads.loader.BannerAdController
import plugin.manager.AdLoadStarter
import ads.placement.PlacementCallback
import ads.placement.PlacementRequest
import adsdk.AdParams
import app.cache.task.CacheStats
import app.cache.task.OptionalView
import com.obvavo.ads.component.ObvavoSplashActivity
import com.obvavo.ads.manager.AdConfigManager
import com.zlrab.view.loading.BallZoomLoadView
import loading.ZoomAnimatorListener
import loading.ZoomPhase
import loading.ZoomUpdateListener
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONException
import org.json.JSONObject
import android.app.Activity
import android.view.View
import android.view.ViewParent
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.launch

/**
 * A caller must pair kind with the payload type that branch casts to, for example kind 1 with an
 * ObvavoSplashActivity; a mismatch throws ClassCastException.
 */
internal class AdTask(
    val kind: Int,
    val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = payload as Activity
                val controller = BannerAdController.instance
                // With no configured value the gap is 1000 ms: last shown at 10,000 and now 10,600
                // gives 600, so no banner is shown.
                val interval = AdConfigManager.getInstance().getLong("showBannerIntervalTime", 1000L)
                // Only show again once the configured interval has passed since the last banner.
                if (System.currentTimeMillis() - controller.lastShownTime.get() >= interval) {
                    // showBanner runs in a coroutine launched with the controller as scope, so run
                    // returns without waiting for it.
                    controller.launch { controller.showBanner(activity) }
                }
            }
            1 -> {
                val activity = payload as ObvavoSplashActivity
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish()
                }
            }
            2 -> {
                // Any exception from counting or logging is caught and dropped, so this branch
                // never throws out of run.
                runCatching {
                    val videos = CacheStats.countRewardVideos()
                    // 150 videos gives the label 100+ and the event v_Video_100+, while 42 gives
                    // v_Video_42.
                    val label = when {
                        videos > 100 -> "100+"
                        else -> videos.toString()
                    }
                    Logger.getInstance().logEvent("v_Video_$label")
                    Logger.getInstance().logEvent("s_Video")
                }
            }
            3 -> {
                val listener = DispatchLambda(1, payload)
                val interpolator = LinearInterpolator()
                val ballView = payload as BallZoomLoadView
                // Stop any running animation before starting a new endless back-and-forth one.
                val running = ballView.animator
                if (running != null) {
                    ballView.clearAnimation()
                    running.cancel()
                    running.end()
                    running.repeatMode
                }
                val updateListener = ZoomUpdateListener(listener)
                val animatorListener = ZoomAnimatorListener(ZoomPhase.PHASE_1, ZoomPhase.PHASE_2, ZoomPhase.PHASE_3, ZoomPhase.PHASE_4, ZoomPhase.PHASE_5, ZoomPhase.PHASE_6)
                // Runs from 0 to 1 over one second and then back down, repeating until cancelled.
                val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                animator.duration = 1000L
                animator.repeatMode = ValueAnimator.REVERSE
                animator.repeatCount = ValueAnimator.INFINITE
                animator.interpolator = interpolator
                animator.addUpdateListener(updateListener)
                animator.addListener(animatorListener)
                animator.start()
                // Kept on the view so that the next kind 3 run can find this animator and stop it.
                ballView.animator = animator
            }
            4 -> {
                val msg = payload as BridgeMessage
                val data = JSONObject()
                // If put throws, the error is printed and the script still runs with the fields
                // set so far; a null data leaves that key out of the object.
                try {
                    data.put("code", msg.code)
                    data.put("data", msg.data as String?)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Method onLogin with code 0 and data ok gives the script
                // ly.onLogin({"code":0,"data":"ok"});
                Cocos2dxJavascriptJavaBridge.evalString(
                    "ly." + (msg.method as String?) + "(" + data.toString() + ");"
                )
            }
            5 -> {
                val target = payload as BridgeTarget
                Cocos2dxJavascriptJavaBridge.evalString("cc.ADCallBack.${target.callbackName}(null);")
            }
            6 -> {
                val holder = payload as DialogHolder
                // A value of 3 gives onShowVideo(3); and a null value is written as null.
                Cocos2dxJavascriptJavaBridge.evalString("onShowVideo(${holder.value as Int?});")
            }
            7 -> {
                val target = payload as BridgeTarget
                Cocos2dxJavascriptJavaBridge.evalString("cc.AdManager.${target.callbackName}(null);")
            }
            8 -> {
                (payload as View).setVisibility(View.GONE)
            }
            9 -> {
                // Pause goes out when no activity is resumed, and stop goes out only when none is
                // started and a pause has already been sent, so stop never comes before pause.
                val tracker = payload as ProcessLifecycleOwner
                val resume = tracker.resumedCounter
                val registry = tracker.registry
                if (resume == 0) {
                    tracker.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                val start = tracker.startedCounter
                if (start == 0 && tracker.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    tracker.stopSent = true
                }
            }
            10 -> {
                val holder = payload as ViewHolderRef
                // OptionalView holds the view or nothing, so a missing view skips both the
                // clearing and the layout request.
                val bannerView = OptionalView.of(holder.view as BannerAdView?)
                val view = bannerView.value
                if (view != null) {
                    (view as BannerAdView).removeAllViews()
                }
                // Ask the former parent to lay out again once the banner's children are gone.
                val parent = if (bannerView.isPresent()) {
                    OptionalView.of((bannerView.value as BannerAdView).getParent())
                } else {
                    OptionalView.empty()
                }
                // The parent is absent when the view isn't attached, and then no layout is
                // requested.
                val parentView = parent.value
                if (parentView != null) {
                    (parentView as ViewParent).requestLayout()
                }
            }
            else -> {
                // Stores a new PlacementCallback in the request's holder, marks the request
                // successful, then starts loading ad type 1 for the placement named after the
                // request's id.
                val request = payload as PlacementRequest
                val adInfo = request.config as AdSlotConfig
                val callback = PlacementCallback(request, adInfo.slot)
                request.holder.value = callback
                // The callback is read back from the holder, and the load is skipped if that gives
                // null.
                val cb = request.holder.value ?: return
                request.success.set(true)
                val placement = SensorlessAdManager.instance.placementName(request.getPlacementId())
                val params = AdParams(0).apply {
                    setAdType(1)
                    setPlacementId(placement)
                }
                AdLoadStarter.runLoad(params, AdError(7, cb))
            }
        }
    }
}
