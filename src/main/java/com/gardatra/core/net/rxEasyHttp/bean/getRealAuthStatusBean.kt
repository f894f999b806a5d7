/*
 * The status string of a getRealAuthStatus answer, null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getRealAuthStatusBean : Serializable {
    var status: String? = null
}
