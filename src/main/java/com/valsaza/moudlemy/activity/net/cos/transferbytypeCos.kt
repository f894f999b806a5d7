/*
 * Declares a Presenter/View contract for two requests; getUserTradeCapitalSuc receives a
 * getUserTradeCapitalBean and transferbytypeSuc a String payload.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.getUserTradeCapitalBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class transferbytypeCos  {
    interface  Presenter{
        /**
         * Accepts any MutableMap, while transferbytype requires a HashMap.
         */
        fun getUserTradeCapital(map: MutableMap<String, String>)
        fun transferbytype(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun getUserTradeCapitalSuc(objects: ApiResult<getUserTradeCapitalBean>)
        fun transferbytypeSuc(objects: ApiResult<String>)
    }

}
