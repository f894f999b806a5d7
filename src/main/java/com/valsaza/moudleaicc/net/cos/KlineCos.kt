/*
 * Contract for the chart screen: K-line data, market, coin market, full depth and adding to self.
 * Each of the five Presenter requests takes a string parameter map and has a View callback with a
 * matching name. getKLineSuc receives the ApiResults type, and the other four receive ApiResult.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.addselfBean
import com.gardatra.core.net.rxEasyHttp.bean.fulldepthByObjectBean
import com.gardatra.core.net.rxEasyHttp.bean.getCoinMarketBean
import com.gardatra.core.net.rxEasyHttp.bean.getKLineBean
import com.gardatra.core.net.rxEasyHttp.bean.getMarketBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class KlineCos {

    interface View: BaseView{

        fun getKLineSuc(objects: ApiResults<getKLineBean>)
        fun getMarketSuc(objects: ApiResult<getMarketBean>)
        fun getCoinMarketSuc(objects: ApiResult<getCoinMarketBean>)
        fun fulldepthByObjectSuc(objects: ApiResult<fulldepthByObjectBean>)
        /**
         * The add action returns an addselfBean, not just a String like the add calls in the other
         * contracts.
         */
        fun addselfSuc(objects: ApiResult<addselfBean>)

    }

    interface Presenter {
        fun getKLine(paramsRequest: HashMap<String, String>)
        fun getMarket(paramsRequest: HashMap<String, String>)
        fun getCoinMarket(paramsRequest: HashMap<String, String>)
        fun fulldepthByObject(paramsRequest: HashMap<String, String>)
        fun addself(paramsRequest: HashMap<String, String>)
    }

}
