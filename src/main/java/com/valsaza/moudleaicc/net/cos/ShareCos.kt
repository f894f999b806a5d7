/*
 * Declares the sharing contract, with three Presenter requests taking string-map parameters and
 * three View callbacks receiving their ApiResult payloads. Each payload has its own bean type:
 * shop share info, share info looked up by key, and invite image data.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ShareInfoV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.ShopShareInfoBean
import com.gardatra.core.net.rxEasyHttp.bean.ShreaImgBean
import com.zhouyou.http.model.ApiResult

class ShareCos {
    interface View:BaseView{
        fun getShareInfoSuc(objects: ApiResult<ShopShareInfoBean>)
        fun getShareByKeySuc(objects: ApiResult<ShareInfoV2Bean>)
        /**
         * Invite info arrives as ShreaImgBean, not as one of the two share-info beans.
         */
        fun getInviteInfoSuc(objects: ApiResult<ShreaImgBean>)
    }
    interface Presenter{
        fun getShareInfo(map: HashMap<String, String>)
        fun getShareByKey(map: HashMap<String, String>)
        fun getInviteInfo(map: HashMap<String, String>)
    }
}
