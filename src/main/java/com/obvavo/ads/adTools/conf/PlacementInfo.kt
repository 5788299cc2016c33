package com.obvavo.ads.adTools.conf

import com.google.gson.annotations.SerializedName

/**
 * 配置广表实体类
 */
data class PlacementInfo (
    // 广告位名称
    @SerializedName("placementName") var placementName: String,
    // 广告组合名称
    @SerializedName("sdkPlacement") var sdkPlacement: String,
    // 广告组合Id
    @SerializedName("sdkPlacementId") var sdkPlacementId: String
)
