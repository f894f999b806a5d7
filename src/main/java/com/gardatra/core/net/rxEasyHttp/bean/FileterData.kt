/*
 * Wraps a mutable, initially null list of indexmarketFilterBean items.
 */
package com.gardatra.core.net.rxEasyHttp.bean

class FileterData {
    var dataList: MutableList<indexmarketFilterBean>? = null
}
