/*
 * Looks up the native channel under the p_express key and returns its id and isMisJudge.
 */
package ads.control

import com.obvavo.ads.core.conf.AdChannelGameDTO

internal suspend fun SensorlessAdManager.fetchNativeConfig(): Pair<String?, Boolean?> {
    // When fetchChannel finds nothing, both values of the pair are null.
    val adChannelGameDTO: AdChannelGameDTO? = fetchChannel("p_express", "native")
    return Pair(adChannelGameDTO?.id, adChannelGameDTO?.isMisJudge)
}
