package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class GoodsDetailBean : Serializable {
    var id: String? = null
    var name: String? = null
    var img: String? = null
    var imgList: ImgList? = null
    var video: String? = null
    var desc: String? = null
    var price: String? = null
    var count: String? = null
    /**
     * The chosen format: the detail screen writes the picked GoodsFormatBean into these.
     */
    var formatId: String? = null
    var formatName: String? = null

    class ImgList : Serializable {
        var url: String? = null
    }
}
