/*
 * Contract for the earnings list: Presenter sends a parameter map, and View receives the beans as
 * a List inside an ApiResult.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.EarningsBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class EarningsCos {


    interface Presenter {
        fun getMyEarningsList(paramsRequest : HashMap<String,String>)

    }

    interface View: BaseView{

        fun getMyEarningsListSuc(objects : ApiResult<List<EarningsBean>>)
    }
}
