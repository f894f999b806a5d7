/*
 * Contract for coin info: one Presenter request with a parameter map and one View callback.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.CoinIntroBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class CoinIntroCos {


    interface Presenter {
        fun getSystemCoinInfo(paramsRequest : HashMap<String,String>)


    }

    interface View: BaseView{
        /**
         * The payload type is nullable, so implementers must handle a result without a bean.
         */
        fun getSystemCoinInfoSuc(objects: ApiResult<CoinIntroBean?>)


    }
}
