/*
 * Contract for applying, submitting, sending validate codes and fetching shares in two variants.
 * Each of the eight Presenter requests takes a string parameter map; View callbacks return beans
 * for the pre-apply and share steps, and String payloads for the rest.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ShareBean
import com.gardatra.core.net.rxEasyHttp.bean.V2ApplyPreBean
import com.gardatra.core.net.rxEasyHttp.bean.applyPreBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class HdCos {

    interface Presenter {
        fun applyPre(paramsRequest : HashMap<String,String>)

        fun apply(paramsRequest : HashMap<String,String>)

        fun applySubmit(paramsRequest : HashMap<String,String>)

        fun sendValidateCode_noPhone(paramsRequest : HashMap<String,String>)

        fun getShare(paramsRequest : HashMap<String,String>)

        /**
         * getShare and getShare2 use the same names in both interfaces, so a class implementing
         * both gets overloads told apart only by parameter type.
         */
        fun getShare2(paramsRequest : HashMap<String,String>)

        fun v2ApplyPre(paramsRequest : HashMap<String,String>)

        /**
         * Despite the name, this is a request taking a parameter map; the View method of the same
         * name receives its result.
         */
        fun v2ApplySubmitSuc(paramsRequest : HashMap<String,String>)
    }


    interface View : BaseView{
        fun applyPreSuc(objects: ApiResult<applyPreBean>)

        fun applySuc(objects: ApiResult<String>)

        fun applySubmitSuc(objects: ApiResult<String>)

        fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>)

        fun getShare(objects: ApiResult<ShareBean>)

        fun getShare2(objects: ApiResult<ShareBean>)

        fun v2ApplyPreSuc(objects: ApiResult<V2ApplyPreBean>)

        fun v2ApplySubmitSuc(objects: ApiResult<String>)
    }

}
