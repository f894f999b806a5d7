/*
 * Declares a single-request contract: the Presenter asks for tradable pairs from a string map and
 * the View receives them as MarketOptionalBean entries.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean
import com.zhouyou.http.model.ApiResult

class SearchPairCos {
    interface View:BaseView{
        fun getTradeCoinListSuc(objects: ApiResult<ArrayList<MarketOptionalBean>>)
    }
    interface Presenter{
        fun getTradeCoinList(map: HashMap<String, String>)
    }
}
