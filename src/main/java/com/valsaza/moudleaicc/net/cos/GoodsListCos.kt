/*
 * Contract for the goods list and index earnings, plus reading and updating an asset hidden
 * status. Each Presenter request takes a string parameter map and is matched by name to a View
 * callback with a typed ApiResult.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.AssetHiddenStatusBean
import com.gardatra.core.net.rxEasyHttp.bean.GoodsListBean
import com.gardatra.core.net.rxEasyHttp.bean.IndexEarningBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class GoodsListCos {


    interface Presenter {
        fun getGoodsList(paramsRequest : HashMap<String,String>)

        fun getIndexEarnings(paramsRequest : HashMap<String,String>)

        fun updateAssetHiddenStatus(paramsRequest : HashMap<String,String>)

        fun getAssetHiddenStatus(paramsRequest : HashMap<String,String>)
    }

    interface View: BaseView{

        fun getGoodsListSuc(objects : ApiResult<List<GoodsListBean>>)

        fun getIndexEarningsSuc(objects : ApiResult<IndexEarningBean>)

        /**
         * The update reply carries only a String, so the current status comes from
         * getAssetHiddenStatusSuc as an AssetHiddenStatusBean.
         */
        fun updateAssetHiddenStatusSuc(objects : ApiResult<String>)

        fun getAssetHiddenStatusSuc(objects : ApiResult<AssetHiddenStatusBean>)
    }
}
