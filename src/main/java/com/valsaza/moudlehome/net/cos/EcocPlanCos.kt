/*
 * Contract behind the withdrawal screen. Each presenter request takes a parameter map, and its
 * result comes back through the matching View callback: transfer returns a String, the others
 * return wallet, plan or bill beans.
 */
package com.valsaza.moudlehome.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.EcocBillBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocPlanBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocWalletBean
import com.zhouyou.http.model.ApiResult

class EcocPlanCos {
    interface View : BaseView {
        fun transferSuc(objects: ApiResult<String>)
        fun selectCoinWalletSuc(objects: ApiResult<EcocWalletBean>)
        fun ddrivePreSuc(objects: ApiResult<EcocPlanBean>)
        /**
         * Unlike the other callbacks, this one has no Suc suffix and shares its name with the
         * presenter's request.
         */
        fun ddriveRecord(objects: ApiResult<EcocBillBean>)
    }

    interface Presenter {
        fun transfer(map: HashMap<String, String>)
        fun selectCoinWallet(map: HashMap<String, String>)
        fun ddrivePre(map: HashMap<String, String>)
        fun ddriveRecord(map: HashMap<String, String>)
    }
}
