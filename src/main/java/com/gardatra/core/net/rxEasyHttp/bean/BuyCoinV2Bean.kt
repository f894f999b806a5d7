/*
 * Pairs a buy coin's id with its name, both nullable.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class BuyCoinV2Bean : Serializable {

    //币种id
    var buyCoinId : String? = null
    var buyName : String? = null
}
