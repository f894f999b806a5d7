package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.IMChatBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap
import java.util.List

class OTCChatListCos  {
    interface  Presenter{
        fun getChatList(map: HashMap<String, String>)

    }

    interface View: BaseView {
        /**
         * List here is java.util.List from the import, so overriding code must use that same type.
         */
        fun getChatListSuc(objects: ApiResult<List<IMChatBean>>)
    }

}
