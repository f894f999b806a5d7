/*
 * Declares a single-request Presenter/View contract; getAllCoinInfoSuc receives getAllCoinInfoBean
 * wrapped in ApiResults from the bean package, not in the zhouyou ApiResult that CoinCos uses.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getAllCoinInfoBean

import java.util.HashMap

class getAllCoinInfoCos  {
    interface  Presenter{
        fun getAllCoinInfo(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun getAllCoinInfoSuc(objects: ApiResults<getAllCoinInfoBean>)
    }

}
