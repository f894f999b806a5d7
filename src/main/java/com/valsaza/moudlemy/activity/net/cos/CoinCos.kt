/*
 * Declares a Presenter/View contract whose View callbacks reuse the request names; one receives
 * the nested CoinBean.ResultBean, the other a whole CoinBean.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.CoinBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class CoinCos  {
    interface  Presenter{
        /**
         * Takes any MutableMap, not only a HashMap like getTakeoutAllCoinInfo.
         */
        fun getTakeoutCoinInfo(map: MutableMap<String, String>)
        fun getTakeoutAllCoinInfo(map: HashMap<String, String>)

    }

    interface View: BaseView {
        fun getTakeoutCoinInfo(objects: ApiResult<CoinBean.ResultBean>)
        fun getTakeoutAllCoinInfo(objects: ApiResult<CoinBean>)

    }

}
