/*
 * Serializable holder of ten nullable string fields, each starting null; the values stay strings,
 * so any numeric use needs parsing by the caller.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getStockBean : Serializable{
    var images: String? = null
    var tjjl: String? = null
    var zhbl: String? = null
    var targetAicc: String? = null
    var stockAicc: String? = null
    var nowAicc: String? = null
    var singleAicc: String? = null
    var targetAiccUs: String? = null
    var surplus: String? = null
    var surplusBuy: String? = null
}
