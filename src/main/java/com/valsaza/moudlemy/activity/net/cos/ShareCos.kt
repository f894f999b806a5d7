/*
 * Declares a single-request Presenter/View contract whose getInviteUserList and
 * getInviteUserListSuc signatures match those in ShareFrCos, with the result arriving as
 * getInviteUserListBean.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.getInviteUserListBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ShareCos  {
    interface  Presenter{
        fun getInviteUserList(map: HashMap<String, String>)
    }

    interface View: BaseView {
        fun getInviteUserListSuc(objects: ApiResult<getInviteUserListBean>)
    }

}
