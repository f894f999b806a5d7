/*
 * Holds one page of bill records, with paging counters and a list of BillData rows; every field is
 * nullable and starts null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class EcocBillBean : Serializable {
    var pageNum: Int? = null
    var pageSize: Int? = null
    var total: Int? = null
    var pages: Int? = null
    var list: List<BillData>? = null

    class BillData : Serializable {
        var fid: String? = null
        var fuid: String? = null
        var ftype: String? = null
        var famount: String? = null
        var fcreatetime: String? = null
        var ftype_s: String? = null
    }
}
