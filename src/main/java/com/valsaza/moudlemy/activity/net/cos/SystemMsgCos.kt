/*
 * Declares a single-request Presenter/View contract: getNewArticle takes string parameters, and
 * getNewArticleSuc receives a List of SystemMsgBean inside an ApiResult.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class SystemMsgCos  {
    interface  Presenter{
        fun getNewArticle(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun getNewArticleSuc(objects: ApiResult<List<SystemMsgBean>>)
    }

}
