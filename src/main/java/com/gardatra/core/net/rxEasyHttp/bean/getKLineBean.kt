/*
 * Serializable holder of six nullable string fields that start as empty strings, not null.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getKLineBean : Serializable{
    var High: String? = ""
    var Low: String? = ""
    var Volume: String? = ""
    var Close: String? = ""
    var Date: String? = ""
    var Open: String? = ""
}
