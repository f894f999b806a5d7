/*
 * Wraps a list of coin entries. Each entry has limits and fees as nullable strings plus an integer
 * id that defaults to 0.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class CoinBean : Serializable {
        var result: List<ResultBean>? = null

        class ResultBean : Serializable {
            var id: Int = 0
            var name: String? = null
            var rechargeMin: String? = null
            var shortname: String? = null
            var tag: String? = null
                /**
                 * tag can be assigned only inside the class, so it is filled by direct field
                 * writes such as deserialization.
                 */
                private set
            var walletTotal: String? = null
            var withdrawFee: String? = null
            var withdrawMax: String? = null
            var withdrawMin: String? = null
            var withdrawTimes: String? = null
        }
    }
