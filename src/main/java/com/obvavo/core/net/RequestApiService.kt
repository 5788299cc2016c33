package com.obvavo.core.net

/** Answers of the account services. */
object RequestApiService {
    /** The anti-addiction switch: open is 1 when the anti-addiction rules apply to the user. */
    class AddictedSwitchResult(
        @JvmField val open: Int,
    ) : Result() {
        val isOpen: Boolean get() = open == 1
    }
}
