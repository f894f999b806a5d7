/*
 * Declares the contract for the Vsys purchase flow: a share request, a purchase config query, a
 * purchase submit and a result query. All four take string maps, and each has a View callback with
 * its own bean type.
 */
package com.valsaza.moudleaicc.net.cos

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.gardatra.core.net.rxEasyHttp.bean.ShareBean
import com.gardatra.core.net.rxEasyHttp.bean.getBuyVsysConfigBean
import com.gardatra.core.net.rxEasyHttp.bean.getBuyVsysResultBean
import com.gardatra.core.net.rxEasyHttp.bean.vsysBuySubmitBean
import com.zhouyou.http.model.ApiResult

class VsysCos {
    interface View:BaseView{
        /**
         * This has the same name as the Presenter's getShare2 but takes an ApiResult, so a class
         * implementing both has two overloads, and this one lacks the Suc suffix.
         */
        fun getShare2(objects:ApiResult<ShareBean>)
        fun getBuyVsysConfigSuc(objects:ApiResult<getBuyVsysConfigBean>)
        fun vsysBuySubmitSuc(objects:ApiResult<vsysBuySubmitBean>)
        fun getBuyVsysResultSuc(objects:ApiResult<getBuyVsysResultBean>)
    }
    interface Presenter{
        fun getShare2(map:HashMap<String,String>)
        fun getBuyVsysConfig(map:HashMap<String,String>)
        fun vsysBuySubmit(map:HashMap<String,String>)
        fun getBuyVsysResult(map:HashMap<String,String>)
    }
}
