/*
 * Presenter that fetches coin information: getAllCoinInfo runs the mapped service call through
 * HttpEngine's custom instance and subscribes with MySubs rather than MySub, matching a reply
 * typed as ApiResults<getAllCoinInfoBean> instead of ApiResult<String>. A successful reply goes to
 * the view's getAllCoinInfoSuc; an error only becomes a toast of its message.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.getAllCoinInfoCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySubs
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getAllCoinInfoBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException

import java.util.HashMap

class getAllCoinInfoPre: PresenterWrapper, getAllCoinInfoCos.Presenter {
    private var v:getAllCoinInfoCos.View? = null
    private var activity:Activity? = null
    constructor(activity: Activity, v: getAllCoinInfoCos.View) : super(activity) {
        this.v = v
        this.activity = activity;
    }

    /**
     * No request is made if getMProgressDialog returns null, and mServices!! throws if the service
     * object is missing.
     */
    override fun getAllCoinInfo(map: HashMap<String, String>) {
        getMProgressDialog()?.let {  mProgressDialog ->
            activity?.let {
                HttpEngine.getCustomInstance().call(
                    mServices!!.getAllCoinInfo(map))
                        .subscribe(object :MySubs<ApiResults<getAllCoinInfoBean>>(it, null, mProgressDialog,true,true){
                            override fun onSuccess(response: ApiResults<getAllCoinInfoBean>) {
                                v!!.getAllCoinInfoSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }

}
