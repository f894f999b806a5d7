/*
 * Holds three nullable strings: inviteUrl, invite and scShareBg.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class ShopShareInfoBean : Serializable{
    var inviteUrl: String? = null
    var scShareBg: String? = null
    var invite: String? = null
}
