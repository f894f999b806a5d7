/*
 * Declares a Presenter/View contract for two string-map requests; getInviteInfo reuses its name
 * for the callback that receives a ShreaImgBean, and the invite-user-list pair matches ShareCos
 * signature for signature.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ShreaImgBean
import com.gardatra.core.net.rxEasyHttp.bean.getInviteUserListBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ShareFrCos  {
    interface  Presenter{
        fun getInviteInfo(map: HashMap<String, String>)
        fun getInviteUserList(map: HashMap<String, String>)
    }

    interface View: BaseView {
        fun getInviteInfo(objects: ApiResult<ShreaImgBean>)
        fun getInviteUserListSuc(objects: ApiResult<getInviteUserListBean>)
    }

}
