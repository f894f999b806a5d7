/*
 * Serializable holder for one search keyword string, null until assigned.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class HotSearchBean : Serializable {
    var key_word: String? = null
}
