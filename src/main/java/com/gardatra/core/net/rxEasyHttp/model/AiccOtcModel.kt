package com.gardatra.core.net.rxEasyHttp.model

/**
 * The filter the OTC shop lists follow: advert type ("0"/"1") and order status.
 */
class AiccOtcModel {
    var type: String? = null
    var status: String? = null
}
