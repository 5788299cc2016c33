package com.obvavo.ads.manager

/** Where the game's players come from; it picks the ad space config and report endpoints. */
enum class TrafficType {
    /** Bought traffic: the ad space config and upload_user_data. */
    ML,

    /** Natural traffic: the "nature" endpoints. */
    NATURE,
}
