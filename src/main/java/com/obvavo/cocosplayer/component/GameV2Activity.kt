package com.obvavo.cocosplayer.component

import ads.loader.AdLifecycleObserver
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.webkit.WebView
import app.ad.AdActionReceiver
import app.ad.AdInitializer
import app.ad.GameAdController
import app.bridge.BridgeTask
import app.bridge.JsEvent
import app.bridge.NavigationWebViewClient
import app.bridge.ProgressChromeClient
import app.bridge.WebBridge
import app.broadcast.LocalBroadcastHub
import app.cache.task.AdActivityTracker
import app.cache.task.DownloadRequestData
import app.usercenter.LoginCallback
import com.obvavo.ads.R
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter

/**
 * The game host: the game's page, full screen into the cutout (AdInitializer mode 9), in a WebView
 * whose JavaScript interface "WebBridge" is app.bridge.WebBridge. It binds itself to the ad controller (lifecycle observer, resident ads,
 * enter-game ad), shows the start splash and signs the player in; it relays its touches to the ad
 * side as local broadcasts ("touchEvent" with the MotionEvent, "touchEventDown", "touchEventUp"),
 * its window focus to AdActivityTracker and its permission results to DownloadRequestData.
 */
open class GameV2Activity : Activity() {
    lateinit var webView: WebView
    lateinit var bridge: WebBridge

    /** The ad lifecycle observer, attached once by GameAdControllerTaskRunner. */
    var resumeState: AdLifecycleObserver? = null

    private var touchReceiver: AdActionReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdInitializer(9).applyNotchSupport(this)
        setContentView(R.layout.activity_game)
        webView = findViewById<WebView>(R.id.game_web_view)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = NavigationWebViewClient()
        webView.webChromeClient = ProgressChromeClient()
        bridge = WebBridge(webView)
        webView.addJavascriptInterface(bridge, JS_NAME)
        webView.loadUrl(GAME_URL)
        current = this

        val controller = GameAdController.getInstance()
        val receiver = AdActionReceiver(0, controller)
        val actions = IntentFilter().apply {
            addAction("touchEvent")
            addAction("touchEventDown")
            addAction("touchEventUp")
        }
        LocalBroadcastHub.getInstance(this).registerReceiver(receiver, actions)
        touchReceiver = receiver
        controller.setupActivity(this, true)
        if (savedInstanceState == null) {
            GameAdController.showSplashAdWithCount(this, false)
            signIn()
        }
    }

    /**
     * Signs the player in through the user centre; the page gets the event "login" (true or false)
     * and, after a sign-in, "addiction" (true when the anti-addiction rules apply).
     */
    private fun signIn() {
        val userCenter = VivoUserCenter.instance
        userCenter.login(this, object : LoginCallback {
            override fun onLoginSuccess(user: String) {
                postJsEvent(JsEvent(true, "login"))
                userCenter.queryAddictedSwitch(this@GameV2Activity) { postJsEvent(JsEvent(it.isOpen, "addiction")) }
            }

            override fun onLoginFailed(code: Int, msg: String) {
                postJsEvent(JsEvent(false, "login"))
            }
        })
    }

    /** Runs the event's script in the game's page. */
    fun postJsEvent(event: JsEvent) {
        runOnUiThread(BridgeTask(0, bridge, event.toScript()))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val hub = LocalBroadcastHub.getInstance(this)
        hub.sendBroadcast(Intent("touchEvent").putExtra("touchEventData", MotionEvent.obtain(ev)))
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> hub.sendBroadcast(Intent("touchEventDown"))
            MotionEvent.ACTION_UP -> {
                hub.sendBroadcast(Intent("touchEventUp"))
                // The idle ("no operator") interstitials count from the last touch.
                GameAdController.getInstance().showNoOperatorAd(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AdActivityTracker.getInstance().onFocusChanged(this, hasFocus)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LocalBroadcastHub.getInstance(this).sendBroadcast(
            Intent(DownloadRequestData.PERMISSION_RESULT)
                .putExtra("request_code", requestCode)
                .putExtra("permissions", permissions)
                .putExtra("grantResults", grantResults)
        )
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        GameAdController.getInstance().resumeWebTimers()
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        touchReceiver?.let { LocalBroadcastHub.getInstance(this).unregisterReceiver(it) }
        val controller = GameAdController.getInstance()
        if (controller.webView === webView) controller.webView = null
        if (current === this) current = null
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        /** The page's name for app.bridge.WebBridge. */
        const val JS_NAME = "WebBridge"
        const val GAME_URL = "file:///android_asset/game/index.html"

        /** The game activity now created, null when none. */
        @JvmStatic
        var current: GameV2Activity? = null
            private set
    }
}
