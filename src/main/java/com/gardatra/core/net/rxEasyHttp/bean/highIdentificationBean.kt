/*
 * Carries a single nullable token string, empty by default.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

/**
 * 高级认证
 */
class highIdentificationBean : Serializable {
      var token :String? = ""
}
