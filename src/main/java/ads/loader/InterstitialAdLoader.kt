package ads.loader

import android.app.Activity
import app.ad.FullScreenAdWrapper
import app.cache.task.AdLoaderSpec
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.CoroutineScope

/**
 * The interstitial manager as the reload, reward and user-centre paths see it;
 * InterstitialAdController is the one implementation (pendingAds = activeAds, reload = loadAd).
 */
interface InterstitialAdLoader : CoroutineScope {
    val pendingAds: MutableMap<Activity, FullScreenAdWrapper?>

    suspend fun reload(activity: Activity, force: Boolean, filter: (AdChannelGameDTO) -> Boolean)

    suspend fun loadAd(activity: Activity, force: Boolean, successHandler: (AdChannelGameDTO) -> Boolean)

    fun buildSpec(dto: AdChannelGameDTO): AdLoaderSpec

    fun loadChannels(activity: Activity, channels: List<*>)
}
