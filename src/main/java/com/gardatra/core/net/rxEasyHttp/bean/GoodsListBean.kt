package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class GoodsListBean : Serializable {
    var id: String? = null
    var goodsName: String? = null
    var img: String? = null
    var price: String? = null
    var coinId: String? = null
}
