package ads.loader

import android.app.Activity
import app.ad.AdLoader
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope

/**
 * The icon manager as its preload loop and reload tasks see it; NativeIconAdController is the one
 * implementation (activityLoaders = loadedAds, lastPreloadTime = lastShownTime, releaseAd =
 * markChannelUsed).
 */
interface NativeIconAdManager : CoroutineScope {
    val activityLoaders: MutableMap<Activity, AdLoader?>

    val cacheMap: MutableMap<Activity, MutableList<AdLoader>>

    val lastPreloadTime: AtomicLong

    fun releaseAd(dto: AdChannelGameDTO)

    suspend fun requestIconAd(activity: Activity, closed: AdLoader?, force: Boolean, filter: (AdChannelGameDTO) -> Boolean)

    companion object {
        /** The one icon manager (NativeIconAdController.instance). */
        @JvmField
        val instance: NativeIconAdManager = NativeIconAdController.instance
    }
}
