package com.obvavo.ads.core.conf

/** One control value of the ad-control config. */
data class MireVelDTO(val code: String, val value: String)
