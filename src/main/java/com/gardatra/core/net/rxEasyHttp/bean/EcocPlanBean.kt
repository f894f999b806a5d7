/*
 * Serializable holder of plan totals, fees and an image value, all kept as nullable strings that
 * start null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class EcocPlanBean : Serializable {
    var totalMine: String? = null
    var ddriveTotal: String? = null
    var ddriveName: String? = null
    var totayMine: String? = null
    var totayFee: String? = null
    var totalFee: String? = null
    var ddriveBili: String? = null
    var ddriveimage: String? = null
}
