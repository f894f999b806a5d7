/*
 * Declares a Presenter/View contract with two string-map requests; getAssetHiddenStatusSuc
 * receives a typed AssetHiddenStatusBean, while updateAssetHiddenStatusSuc receives an ApiResult
 * whose payload is just a String.
 */
package com.valsaza.moudlemy.activity.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.AssetHiddenStatusBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class AssetsHiddenCos  {
    interface  Presenter{
        fun  getAssetHiddenStatus(map: HashMap<String, String>)
        fun  updateAssetHiddenStatus(map: HashMap<String, String>)

    }

    interface View: BaseView {

        fun getAssetHiddenStatusSuc(objects: ApiResult<AssetHiddenStatusBean>)
        fun updateAssetHiddenStatusSuc(objects: ApiResult<String>)
    }

}
