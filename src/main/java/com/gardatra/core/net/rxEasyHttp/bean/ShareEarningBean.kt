/*
 * A list of Datas rows, each holding ftelephone, short_name, ffees and createtime as strings; the
 * list is null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class ShareEarningBean : Serializable {
    var list: List<Datas>? = null

    class Datas : Serializable {
        var ftelephone: String? = null
        var short_name: String? = null
        var ffees: String? = null
        var createtime: String? = null
    }
}
