/*
 * Tries channel ad sources one after another for an activity until one can be shown. Each entry
 * from the source is filtered by style, reused from the host's per-activity cache when ready or
 * else created on the main thread, and given up to ten seconds to become ready. The first ready ad
 * gets a listener that forwards its events to the callback, and then it is shown; failed or
 * skipped entries go into a local tried list. If the loop ends with no ad recorded for the
 * activity in host.loadedAds, the callback's onError fires.
 */
package ads.loader

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ad.AdStyle
import app.ad.AdLoader
import app.cache.task.AdSource
import app.data.IconCloseEvent
import app.util.SdkUtils
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun CoroutineScope.channelAdLoader(
    adSource: AdSource,
    host: NativeIconAdController,
    activity: Activity,
    layoutParams: FrameLayout.LayoutParams,
    index: Int,
    callback: AdCallback?
) {
    val map = host.loadedAds
    val list = mutableListOf<AdChannelGameDTO>()

    val totalSize = adSource.entries.size

    // Ends once every entry in the source has been tried or skipped, or once the scope is
    // cancelled; the !! on next() throws if the source returns null.
    while (this.isActive && list.size != totalSize) {
        val nextAdInfo = adSource.next()!!

        if (list.contains(nextAdInfo)) {
            continue
        }

        val style = AdStyle.fromCode(
            nextAdInfo.getAdStyle(),
            AdStyle.MULTI_STYLE
        )

        // Only V51-style ads are taken while the global flag is set or a refresh is running
        var loadFlag = when {
            SdkUtils.networkReady().get() ->
                style == AdStyle.V51

            host.refreshing.get() ->
                style == AdStyle.V51

            else ->
                true
        }

        // A style that is not allowed right now counts as tried, so it is not offered again in
        // this run.
        if (!loadFlag) {
            list.add(nextAdInfo)
            continue
        }
        val cacheMap = host.cacheMap
        var loadedAd = cacheMap[activity]?.firstOrNull { it.adApi.getPlacementId() == nextAdInfo.getId() }

        // A cached ad that is not ready is dropped from the activity's cache before a new one is
        // created.
        if (loadedAd == null || !loadedAd.adApi.isReady()) {
            if (loadedAd != null) {
                val activityCacheAds = cacheMap[activity]
                activityCacheAds?.remove(loadedAd)
            }

            // NOTE: create new cache ad
            loadedAd = withContext(Dispatchers.Main) {
                CreateNativeIconCoroutine(activity, host, nextAdInfo, null).invoke(this, null) as AdLoader
            }
        }

        map[activity] = loadedAd

        if (loadedAd.adApi.isReady()) {
            loadFlag = true
            loadedAd.adApi.getPlacementId()
        } else {
            // Waits at most 10000 ms; a timeout yields null, which, like any non-Boolean result,
            // is treated as false.
            val bool = withTimeoutOrNull(10000L) {
                AdShowCoroutine(host, loadedAd, callback).run()
            }

            loadFlag = bool as? Boolean ?: false
        }

        // Checking again after the wait stops a cancelled run from showing an ad.
        if (!this.isActive) {
            break
        }

        when (loadFlag) {
            // NOTE: ad 已经缓存成功
            true -> {
                loadedAd.adApi.showOptions().also {
                    it.autoRefresh = false
                    // NOTE: 给 ad 设置 ad listener
                    it.listenerHolder.listener = object : AdListener {
                        override fun onAwardEarned() {}
                        override fun onOpen() {}
                        override fun onLoaded(fl_layoutParams: FrameLayout.LayoutParams?) {}

                        override fun onShow() {
                            callback?.onShow()
                        }

                        override fun onClear() {}

                        // Closing marks this channel used and clears the activity's entry before
                        // the retry task gets the tried list.
                        override fun onClose() {
                            host.markChannelUsed(nextAdInfo)
                            map[activity] = null
                            list.add(nextAdInfo)
                            callback?.onClose()
                            // The other channels load again a second later (as SwitchAdListener).
                            host.launch { DelayedRetryTask(host, activity, list).run() }
                        }

                        override fun onICONRendered(view: View?) {
                            callback?.onICONRendered(activity, loadedAd)
                        }

                        override fun onICONClose(event: IconCloseEvent?) {
                            callback?.onICONClose(loadedAd, event)
                        }

                        override fun onError() {
                            host.markChannelUsed(nextAdInfo)
                            map[activity] = null
                            list.add(nextAdInfo)
                            callback?.onMediaError(loadedAd)
                        }

                        override fun onNeedRefresh(refreshType: Int) {}
                    }
                }
                loadedAd.show()
                // Recorded after show() as the time of the last shown ad.
                host.lastShownTime.set(System.currentTimeMillis())
                // NOTE: 成功获取
                break
            }

            // The entry is marked used, its activity slot is cleared and the loop moves on to the
            // next entry.
            false -> {
                host.markChannelUsed(nextAdInfo)
                map[activity] = null
                list.add(nextAdInfo)
                // NOTE: continue to get next valid ad
            }
        }
    }

    // NOTE: 所有广告都没有获取到
    if (map[activity] == null) {
        callback?.onError()
    }
}
