/*
 * One config value, held as a string and null until set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class getConfigBena : Serializable {
    var value: String? = null
}
