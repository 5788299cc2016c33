package com.obvavo.ads.core.conf

import com.obvavo.core.net.Result

/** Answer of get_ad_control_config: the control values. */
class MireVelResponse : Result() {
    var data: Data? = null

    class Data {
        var mireVel: List<MireVelDTO>? = null
    }
}
