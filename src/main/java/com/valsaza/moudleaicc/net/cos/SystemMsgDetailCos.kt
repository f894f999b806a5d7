/*
 * Declares the message-detail contract: the Presenter fetches one article by the ids in its map,
 * and the View receives a single SystemMsgBean.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.zhouyou.http.model.ApiResult

class SystemMsgDetailCos {
    interface View:BaseView{
        fun getNewArticleByIdSuc(objects: ApiResult<SystemMsgBean>)
    }
    interface Presenter{
        fun getNewArticleById(map: HashMap<String, String>)
    }
}
