/*
 * Holds an identifier and a signature string, both null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class ImInfoBean : Serializable {
    var identifier: String? = null
    var urlSig: String? = null
}
