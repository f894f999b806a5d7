/*
 * Contract for reading and changing the asset-hidden status. Both requests take a parameter map;
 * the view gets the status bean on read and a String reply on update.
 */
package com.valsaza.moudlehome.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.AssetHiddenStatusBean
import com.zhouyou.http.model.ApiResult

class EcocAssetsHiddenCos {
    interface View : BaseView {

        fun updateAssetHiddenStatusSuc(objects: ApiResult<String>)
        fun getAssetHiddenStatusSuc(objects: ApiResult<AssetHiddenStatusBean>)
    }

    interface Presenter {

        fun updateAssetHiddenStatus(map: HashMap<String, String>)
        fun getAssetHiddenStatus(map: HashMap<String, String>)
    }
}
