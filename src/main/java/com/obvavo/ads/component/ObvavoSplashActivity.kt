package com.obvavo.ads.component

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ad.AdInitializer
import app.ad.AdTask
import app.ad.GameAdController
import com.obvavo.ads.R
import com.obvavo.ads.manager.AdConfigManager
import com.obvavo.cocosplayer.component.GameV2Activity
import com.zlrab.view.loading.BallZoomLoadView

/**
 * The launcher: a loading screen while the ad SDK starts (GameAdController.initSdk, with
 * AdInitializer as its callback) and the ad config is fetched; then the game activity starts and
 * this screen finishes (AdTask kind 1).
 */
class ObvavoSplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        AdTask(3, findViewById<BallZoomLoadView>(R.id.splash_loading)).run()
        GameAdController.getInstance().initSdk(application as ObvavoAdApplication, AdInitializer(0))
        AdConfigManager.getInstance().whenReady { startGame() }
    }

    private fun startGame() {
        if (isFinishing || isDestroyed) return
        startActivity(Intent(this, GameV2Activity::class.java))
        window.decorView.post(AdTask(1, this))
    }
}
