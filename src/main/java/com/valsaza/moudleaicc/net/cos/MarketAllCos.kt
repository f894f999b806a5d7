/*
 * Declares the market-screen contract: a View that receives ApiResult-wrapped index data and
 * coin-purchase lists, and a Presenter that issues the matching requests from string maps.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.BuyCoinV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.MarketIndexBean
import com.zhouyou.http.model.ApiResult

class MarketAllCos {
    interface View:BaseView{
        fun setIndexSuc(objects: ApiResult<MarketIndexBean>)
        /**
         * The payload is a MutableList, so the receiving View can change the list it is handed.
         */
        fun buyCoinV2Suc(objects: ApiResult<MutableList<BuyCoinV2Bean>>)
    }
    interface Presenter{
//        <参数>map表示需要传递的参数键值对</参数>
        fun getIndexList(map: HashMap<String, String>)
        fun buyCoinV2(map: HashMap<String, String>)
    }
}
