/*
 * Contract for goods details: a Presenter request for goods info and one for the format list, each
 * answered by a View callback.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.GoodsDetailBean
import com.gardatra.core.net.rxEasyHttp.bean.GoodsFormatBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class GoodsDetailCos {


    interface Presenter {
        fun getGoodsInfo(paramsRequest : HashMap<String,String>)

        fun getFormatList(paramsRequest : HashMap<String,String>)
    }

    interface View: BaseView{

        fun getGoodsInfoSuc(objects : ApiResult<GoodsDetailBean?>)

        /**
         * Both the list and each element are nullable, so implementers must check both levels.
         */
        fun getFormatListSuc(objects : ApiResult<MutableList<GoodsFormatBean?>?>)
    }
}
