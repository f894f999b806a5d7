/*
 * Holds a paged notice list whose paging counters are strings and whose entries keep only their
 * creation time as a Long.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class noticeListBena: Serializable {
    var currentPage:String? = null
    var size:String? = null
    var total:String? = null
    var data : List<datas>? = null


    class datas{
        var fcontent:String? = null
        var fid:String? = null
        var findeximg:String? = null
        var ftitle:String? = null
        var url:String? = null
        /**
         * Defaults to 0 rather than null.
         */
        var fcreatedate:Long? = 0
    }
}
