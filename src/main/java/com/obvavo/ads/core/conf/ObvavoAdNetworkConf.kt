package com.obvavo.ads.core.conf

import com.obvavo.core.net.Result

/** Answer of the ad space config (and of the report uploads): the channels of every ad type. */
class ObvavoAdNetworkConf : Result() {
    var data: List<AdChannelGameDTO>? = null
}
