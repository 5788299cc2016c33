/*
 * Looks up the inters channel under the p_cp key and returns its id and isMisJudge.
 */
package ads.control

import com.obvavo.ads.core.conf.AdChannelGameDTO

internal suspend fun SensorlessAdManager.fetchInterstitialConfig(): Pair<String?, Boolean?> {
    // When no DTO is found, both values of the pair are null.
    val adChannelGameDTO: AdChannelGameDTO? = fetchChannel("p_cp", "inters")
    return Pair(adChannelGameDTO?.id, adChannelGameDTO?.isMisJudge)
}
