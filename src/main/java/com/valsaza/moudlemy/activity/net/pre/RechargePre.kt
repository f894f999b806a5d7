/*
 * Fetches a VcAddressBean: GetVCAddress sends the caller's map through mServices.GetVCAddress,
 * wrapped by HttpEngine. It hands the ApiResult<VcAddressBean> to the view method of the same
 * name, or toasts the error message. The call is skipped when the progress dialog or the activity
 * is null, and the view then hears nothing.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.RechargeCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.VcAddressBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class RechargePre(activity:Activity, v: RechargeCos.View): PresenterWrapper(activity),
    RechargeCos.Presenter {
    private var v: RechargeCos.View? = null
    private var activity: Activity? = null

    init {
        this.activity = activity

        this.v = v
    }

    override fun GetVCAddress(map: HashMap<String, String>) {
        // As in the other presenters, a null dialog means no request at all, not a request made
        // without a dialog.
        val mProgressDialog = mProgressDialog
        if (mProgressDialog != null){
            activity?.let {
                HttpEngine.getCustomInstance().call(mServices!!.GetVCAddress(map))
                    .subscribe(object : MySub<ApiResult<VcAddressBean>>(it,null,mProgressDialog,true,true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity,e!!.message)
                        }
                        override fun onSuccess(response: ApiResult<VcAddressBean>) {
                            v!!.GetVCAddress(response)
                        }
                    })
            }
        }
    }
}
