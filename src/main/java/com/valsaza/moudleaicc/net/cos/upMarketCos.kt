/*
 * Declares the contract for new, listed and delisted coins: three Presenter requests that take
 * string maps and three View callbacks. Every callback receives the same NewListBean payload
 * wrapped in the project's ApiResults type, not the library ApiResult used by the other contracts.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.NewListBean

/**
 * @function:上币中心
 */
class upMarketCos {
    interface View:BaseView{

        /**
         * Uses ApiResults from the project's bean package, so this callback cannot take a library
         * ApiResult directly.
         */
        fun newCoinMarketSuc(objects: ApiResults<NewListBean>)
        fun upMarketSuc(objects: ApiResults<NewListBean>)
        fun downMarketSuc(objects: ApiResults<NewListBean>)

    }
    interface Presenter{
//        <参数>map表示需要传递的参数键值对</参数>
        fun newCoinMarket(map: HashMap<String, String>)
        fun upMarket(map: HashMap<String, String>)
        fun downMarket(map: HashMap<String, String>)
    }

}
