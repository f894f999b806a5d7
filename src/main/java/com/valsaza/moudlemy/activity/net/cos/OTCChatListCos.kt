/*
 * Declares a single-request Presenter/View contract: getChatList takes string parameters, and
 * getChatListSuc receives a List of IMChatBean wrapped in an ApiResult.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.IMChatBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class OTCChatListCos  {
    interface  Presenter{
        fun getChatList(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun getChatListSuc(objects: ApiResult<List<IMChatBean>>)
    }

}
