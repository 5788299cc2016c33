/*
 * After waiting for the delay held in the LongRef, reads the repeat count from config and shows an
 * interstitial through the shared controller. With a positive count, the show is given an
 * InterstitialShowCallback that carries one fewer repeat; otherwise the given interstitial is
 * passed directly.
 */
package app.ad

import android.app.Activity
import ads.loader.InterstitialAd
import ads.loader.InterstitialAdController as InterstitialAdManager
import com.obvavo.ads.manager.AdConfigManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal class ShowInterstitialJob(
    private val config: Ref.LongRef,
    private val host: GameAdController,
    private val activity: Activity,
    private val adRequest: AdType?,
    private val interstitial: InterstitialAd
) {
    suspend fun run() {
        delay(config.element)

        val adConfig = AdConfigManager.getInstance()
        // A missing key or non-numeric value throws and counts as 0; a value of "3" creates a
        // callback carrying 2.
        val capNum = try {
            adConfig.getMireVel("showMutipleIntersAdCounts")!!.value.toInt()
        } catch (e: Throwable) {
            0
        }
        val remaining = if (capNum > 0) capNum else 0

        if (remaining > 0) {
            // chain a secondary show callback
            val next = InterstitialShowCallback(interstitial, remaining - 1, host, activity, adRequest)
            InterstitialAdManager.instance.show(activity, adRequest, next)
        } else {
            InterstitialAdManager.instance.show(activity, adRequest, interstitial)
        }
    }
}
