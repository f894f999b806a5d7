/*
 * Describes one earnings entry: amount, source user, coin id, time, id and text, all as nullable
 * strings.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class EarningsBean : Serializable {

    var earnings: String? = null

    var fromUserName: String? = null


    var coin_id: String? = null

    var create_time: String? = null

    var id: String? = null

    var text: String? = null

}
