/*
 * Carries a single notice id, which starts as an empty string.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class PushNoticeBean : Serializable{
    var id: String? = ""
}
