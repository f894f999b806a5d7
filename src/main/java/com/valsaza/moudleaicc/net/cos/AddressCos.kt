/*
 * Contract for address operations: four Presenter requests, each taking a string parameter map,
 * matched by name to four View callbacks.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.AddressBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class AddressCos {


    interface Presenter {
        fun findAddressList(paramsRequest : HashMap<String,String>)

        fun addAddress(paramsRequest : HashMap<String,String>)

        fun updateAddress(paramsRequest : HashMap<String,String>)

        fun delAddress(paramsRequest : HashMap<String,String>)
    }

    interface View: BaseView{

        /**
         * Only the list query returns beans; add, update and delete callbacks get an ApiResult
         * whose payload is a String.
         */
        fun findAddressListSuc(objects : ApiResult<List<AddressBean>>)

        fun addAddressSuc(objects : ApiResult<String>)

        fun updateAddressSuc(objects: ApiResult<String>)

        fun delAddressSuc(objects: ApiResult<String>)
    }
}
