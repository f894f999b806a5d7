/*
 * Declares the contract for the optional-pairs list: the Presenter fetches the list or adds
 * entries from string maps, and the View receives each ApiResult.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean
import com.zhouyou.http.model.ApiResult

class OptionalCos {
    interface View:BaseView{

        fun setOptionalSuc(objects: ApiResult<ArrayList<MarketOptionalBean>>)
        /**
         * The add request returns only a String payload, unlike the list-typed fetch result.
         */
        fun addSelfsSuc(objects: ApiResult<String>)
    }
    interface Presenter{
        fun getOptionalList(map: HashMap<String, String>)
        fun addSelfs(map: HashMap<String, String>)
    }
}
