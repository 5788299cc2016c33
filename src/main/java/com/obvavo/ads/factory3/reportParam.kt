package com.obvavo.ads.factory3

/** One show (action 1) or click (action 2) record, posted as JSON to upload_user_data. */
data class reportParam(
    val appVer: String,
    val appId: Int,
    val userId: String,
    val deviceId: String,
    val adId: String,
    val channelId: Long,
    val adType: String,
    val action: Int,
)
