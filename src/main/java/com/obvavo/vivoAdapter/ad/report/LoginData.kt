package com.obvavo.vivoAdapter.ad.report

import com.obvavo.ads.core.conf.MireVelDTO
import com.obvavo.core.net.Result

/**
 * Answer of the activation login, also kept as the login cache. status 1 = may report, actived 1 =
 * already activated, actioned 1 = already acted; ctrl holds "active_num", the count of full-screen
 * ads that triggers the activation.
 */
class LoginData(
    code: Int,
    var status: Int,
    var actived: Int,
    var actioned: Int,
    var ctrl: List<MireVelDTO>,
) : Result() {
    init {
        this.code = code
    }

    /** For Gson, so that missing fields keep these values. */
    constructor() : this(0, 0, 0, 0, emptyList())

    override fun toString(): String = "LoginData(code=$code, status=$status, actived=$actived, actioned=$actioned, ctrl=$ctrl)"
}
