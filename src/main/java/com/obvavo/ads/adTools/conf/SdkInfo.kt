package com.obvavo.ads.adTools.conf

import com.google.gson.annotations.SerializedName

/**
 * 广告商类
 */
data class SdkInfo (
    // 广告商名称
    @SerializedName("sdkName") var sdkName: String,
    // 广告商appid
    @SerializedName("sdkAppId") var sdkAppId: String,
    // 广告商appkey
    @SerializedName("sdkAppKey") var sdkAppKey: String,
)
