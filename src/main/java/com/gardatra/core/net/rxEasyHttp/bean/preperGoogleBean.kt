/*
 * Carries three nullable strings, each empty by default, in one Serializable object.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class preperGoogleBean : Serializable {
     var totpKey:String? = ""
    var  googleAppUrl:String? = ""
    var qecode:String? = ""
}
