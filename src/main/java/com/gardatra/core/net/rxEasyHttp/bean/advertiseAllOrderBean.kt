/*
 * Serializable holder for one page of rows: page number and size as strings, plus a nullable list
 * of nested row objects.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class advertiseAllOrderBean : Serializable {

    var pageNumber: String? = null
    var pageSize: String? = null
    var jsonArray: List<jsonArrays>? = null

    /**
     * Each row keeps every field, including the three payment flags, as a nullable string with no
     * conversion.
     */
    class jsonArrays : Serializable {

        var id: String? = null
        var fcoinid: String? = null
        var fcoinName: String? = null
        var appLogo: String? = null
        var fcurrency: String? = null
        var currencyName: String? = null
        var fprice: String? = null
        var fcreatetime: String? = null
        var fleftcount: String? = null
        var isBank: String? = null
        var isWechat: String? = null
        var isAlipay: String? = null
        var fstatus: String? = null
    }

}
