/*
 * A single function object whose behaviour depends on the kind fixed at construction, with the
 * captured value cast differently in each branch. Kind 0 takes a channel list, starts each ad
 * manager's channel loading on the IO dispatcher, sets interstitial refresh and repeat values from
 * config, and preloads several managers. Kind 1 is an animator update step for the ball loading
 * view, kinds 2 and 3 are string helpers, and any other kind adds two weighted channel entries to
 * a builder. Every branch returns Unit except the two string helpers.
 */
package app.ad

import android.animation.ValueAnimator
import android.app.Activity
import ads.loader.BannerAdController as BannerAdManager
import ads.loader.FloatAdManager as IconAdManager
import ads.loader.InterstitialAdController as InterstitialAdManager
import ads.loader.NativeAdManager
import ads.loader.InterstitialAdController as NativeInterstitialAdManager
import ads.loader.RewardAdLoadTask as RewardVideoAdManager
import app.ad.SplashAdManager
import app.cache.task.ChannelEntry
import app.cache.task.ChannelEntryBuilder
import com.obvavo.ads.core.conf.MireVelDTO as ControlDto
import com.obvavo.ads.manager.AdConfigManager
import com.zlrab.view.loading.BallZoomLoadView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DispatchLambda(
    private val kind: Int,
    private val captured: Any?
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val channels = p1 as List<*>
                val activity = captured as Activity
                val bannerManager = BannerAdManager.instance
                // loadChannels runs in a launched coroutine, so startRefresh and the remaining
                // setup run at once without waiting for loading to finish.
                bannerManager.launch(Dispatchers.IO) { bannerManager.loadChannels(activity, channels) }
                bannerManager.startRefresh(activity)
                val interstitialManager = InterstitialAdManager.instance
                interstitialManager.launch(Dispatchers.IO) { interstitialManager.loadChannels(activity, channels) }
                // The refresh interval falls back to -1 when the key is missing; multi-show is
                // enabled only for a positive count, while the raw count, even zero or negative,
                // is stored unchanged.
                interstitialManager.refreshIntervalHolder.set(AdConfigManager.getInstance().getLong("autoRefreshIntersIntervalTime", -1L))
                interstitialManager.isMultiShowEnabled().set(AdConfigManager.getInstance().getControlInt("showMutipleIntersAdCounts") > 0)
                interstitialManager.repeatCountHolder.set(AdConfigManager.getInstance().getControlInt("showMutipleIntersAdCounts"))
                val nativeManager = NativeAdManager.instance
                nativeManager.launch(Dispatchers.IO) { nativeManager.loadChannels(activity, channels) }
                val rewardManager = RewardVideoAdManager.instance
                rewardManager.launch(Dispatchers.IO) { rewardManager.loadChannels(activity, channels) }
                val splashManager = SplashAdManager.instance
                splashManager.launch(Dispatchers.IO) { splashManager.loadChannels(activity, channels) }
                val iconManager = IconAdManager.instance
                iconManager.launch(Dispatchers.IO) { iconManager.loadChannels(activity, channels) }
                val nativeInterstitialManager = NativeInterstitialAdManager.instance
                nativeInterstitialManager.launch(Dispatchers.IO) {
                    nativeInterstitialManager.loadChannels(activity, channels)
                }
                // These preload calls run right after the launches, so they can start before the
                // channel loading coroutines have finished.
                InterstitialAdManager.instance.preload(activity)
                SplashAdManager.instance.preload(activity)
                IconAdManager.instance.preload(activity)
                RewardVideoAdManager.instance.preload(activity)
                IconAdManager.instance.reloadAfterDelay(activity)
                return Unit
            }
            1 -> {
                val anim = p1 as ValueAnimator
                val progress = anim.animatedValue as Float
                val view = captured as BallZoomLoadView
                for (layer in view.mLayersSet) {
                    // Radius scales with the animated value: at progress 0.5 and maxRadius 40,
                    // every layer gets radius 20. The angle resets instead of wrapping modulo 360:
                    // 350 plus a step of 15 gives 365, so the angle becomes 0, not 5.
                    layer.radius = progress * view.maxRadius
                    val newAngle = layer.angle + view.angleStep
                    layer.angle = if (newAngle >= 360.0f) 0.0f else newAngle
                }
                // A single redraw is requested after all layers are updated.
                view.invalidate()
                return Unit
            }
            2 -> {
                // Formats a collection element for joining: an element that is the collection
                // itself prints as "(this Collection)" so the text does not recurse into itself,
                // and a null element prints "null".
                return if (p1 === captured) "(this Collection)" else p1.toString()
            }
            3 -> {
                val range = p1 as IntRange
                val text = captured as String
                // IntRange is inclusive, so last + 1 is the exclusive end: range 2..4 on "abcdef"
                // gives "cde".
                return text.subSequence(range.first, range.last + 1).toString()
            }
            else -> {
                val builder = p1 as ChannelEntryBuilder
                val ctrl = captured as AdConfigManager
                val dto: ControlDto? = ctrl.getMireVel("a_s_a_w_s")
                // Percentage clamped to 0..100; 0 when the value is missing or invalid
                val weight = try {
                    val safeDto = dto!!
                    val raw: String = safeDto.value
                    // For example "150" gives 100 and "-5" gives 0, while a missing value or
                    // non-numeric text throws and falls back to 0.
                    val parsed = raw.toInt()
                    var count = if (parsed < 100) parsed else 100
                    if (count <= 0) count = 0
                    count
                } catch (e: Throwable) {
                    0
                }

                val list = builder.entries
                // The two entries always sum to 100: a weight of 30 adds a true entry of 30 and a
                // false entry of 70, and a weight of 0 still adds both, as 0 and 100.
                val entry = ChannelEntry(weight, true)
                list.add(entry)
                list.add(ChannelEntry(100 - weight, false))

                return Unit
            }
        }
    }
}
