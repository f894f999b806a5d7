/*
 * Contract for the invite relation list: one Presenter request with a parameter map and one View
 * callback receiving an InviteListBean.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.InviteListBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class InviteListCos {


    interface Presenter {
        fun getRelation(paramsRequest : HashMap<String,String>)

    }

    interface View: BaseView{

        fun getRelationSuc(objects: ApiResult<InviteListBean>)
    }
}
