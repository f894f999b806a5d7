/*
 * Holds invite share images and links. Unlike the other beans here, neither this class nor
 * InviteBgUrlBean is Serializable.
 */
package com.gardatra.core.net.rxEasyHttp.bean

class ShreaImgBean {

    var inviteBgUrl: List<InviteBgUrlBean>? = null
    var inviteUrl: String? = null
    var androidDownloadUrl: Any? = null
    var iosDownloadUrl: Any? = null
    var rulesImgUrl: Any? = null
    var inviteId: Int = 0

    class InviteBgUrlBean {

        var bigImage: String? = null
        var smaImage: String? = null
    }

}
