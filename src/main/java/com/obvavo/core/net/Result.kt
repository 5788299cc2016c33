package com.obvavo.core.net

/** Base of every server answer: code 0 means success, msg tells why not. */
open class Result {
    var code: Int? = null
    var msg: String? = null
}
