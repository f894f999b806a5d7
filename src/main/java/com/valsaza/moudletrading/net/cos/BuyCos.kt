/*
 * Declares the contract for a coin-market query and a flash trade. Each Presenter method takes a
 * string parameter map, and the View method with the matching name and a Suc suffix receives the
 * ApiResult.
 */
package com.valsaza.moudletrading.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.flashTradeV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.getCoinMarketBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class BuyCos {
    interface View : BaseView {

        fun getCoinMarketSuc(objects: ApiResult<getCoinMarketBean>)
        fun flashTradeV2Suc(objects: ApiResult<flashTradeV2Bean>)

    }
    interface Presenter {
        fun getCoinMarket(map: HashMap<String, String>)
        fun flashTradeV2(map: HashMap<String, String>)

    }
}
