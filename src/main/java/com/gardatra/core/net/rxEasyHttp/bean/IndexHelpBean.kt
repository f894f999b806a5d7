/*
 * Serializable help entry: a name and url, both starting empty.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class IndexHelpBean : Serializable {
    var helpName: String? = ""
    var url:String? = ""
}
