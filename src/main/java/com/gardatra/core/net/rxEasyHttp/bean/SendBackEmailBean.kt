/*
 * Holds one fgooglebind string, which stays null until it is set.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class SendBackEmailBean : Serializable{

    var fgooglebind: String? = null

}
