/*
 * Contract for the dividend screens. Each of the seven Presenter requests takes a string parameter
 * map, and its result returns through the View callback of the same name with a Suc suffix.
 */
package com.valsaza.moudlehome.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getConfigBena
import com.gardatra.core.net.rxEasyHttp.bean.getMyStockRecordBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockListByTypeBean
import com.zhouyou.http.model.ApiResult

class DividendCos {
    interface View : BaseView {
        fun reNewSuc(objects: ApiResult<String>)
        /**
         * Record and by-type list results arrive in the ApiResults wrapper and the rest in
         * ApiResult. The renew, stock and redeem actions return only a String.
         */
        fun getMyStockRecordSuc(objects: ApiResults<getMyStockRecordBean>)
        fun getConfigSuc(objects: ApiResult<getConfigBena>)
        fun stockSuc(objects: ApiResult<String>)
        fun redeemSuc(objects: ApiResult<String>)
        fun getStockSuc(objects: ApiResult<getStockBean>)
        fun getStockListByTypeSuc(objects: ApiResults<getStockListByTypeBean>)
    }

    interface Presenter {
        fun reNew(map: HashMap<String, String>)
        fun getMyStockRecord(map: HashMap<String, String>)
        fun getConfig(map: HashMap<String, String>)
        fun stock(map: HashMap<String, String>)
        fun redeem(map: HashMap<String, String>)
        fun getStock(map: HashMap<String, String>)
        fun getStockListByType(map: HashMap<String, String>)
    }
}
