/*
 * Serializable holder for today's, all-time and total earnings as nullable strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class IndexEarningBean : Serializable {
    var todayEarnings: String? = null
    var allEarnings: String? = null
    var total: String? = null

}
