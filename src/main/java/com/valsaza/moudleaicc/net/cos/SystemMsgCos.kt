/*
 * Declares the system-message contract: the Presenter requests the latest article and the
 * new-article list from string maps, and the View receives each ApiResult.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.LastArticleBean
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.zhouyou.http.model.ApiResult

class SystemMsgCos {
    interface View:BaseView{
        fun getLastArticleSuc(objects: ApiResult<LastArticleBean>)
        /**
         * The list comes as a MutableList of SystemMsgBean, the same bean the detail contract
         * returns singly.
         */
        fun getNewArticleSuc(objects: ApiResult<MutableList<SystemMsgBean>>)
    }
    interface Presenter{
        fun getLastArticle(map: HashMap<String, String>)
        fun getNewArticle(map: HashMap<String, String>)
    }
}
