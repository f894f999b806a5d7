/*
 * The title, intro text, image URL and page URL of one share.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class ShareBean : Serializable {
    var title: String? = null
    var intro: String? = null
    var imageUrl: String? = null
    var pageUrl: String? = null
}
