/*
 * The same four share fields as ShareBean, in a separate serializable type.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class ShareInfoV2Bean : Serializable {
    var title: String? = null
    var intro: String? = null
    var imageUrl: String? = null
    var pageUrl: String? = null
}
