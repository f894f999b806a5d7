package com.gardatra.core.net.rxEasyHttp

/**
 * Single cleanup hook. What gets released is left to implementers.
 */
interface IClear {
    fun clear()
}
