/*
 * Implements CommissionCos.Presenter with the same request path as BuyPre. Each map goes to the
 * matching mServices call through HttpEngine's custom instance. A success is forwarded to the
 * View's Suc method, and an ApiException message is passed to Tools.showToast.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity
import com.valsaza.moudletrading.net.cos.CommissionCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class CommissionPre(activity: Activity, var v: CommissionCos.View) : PresenterWrapper(activity),
    CommissionCos.Presenter {
    var activity = activity
    override fun getUserEntrust(map: HashMap<String, String>) {
        // Requires the inherited mProgressDialog to be non-null. Otherwise no entrust request is
        // made and the View hears nothing.
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.getUserEntrust(map))
                    .subscribe(object :
                        MySub<ApiResult<getUserEntrustBean>>(it1, null, it, true, true) {
                        override fun onSuccess(response: ApiResult<getUserEntrustBean>) {
                            v.getUserEntrustSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * The cancel result carries only a String payload, which is handed to the View unchanged.
     */
    override fun cancelEntrust(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.cancelEntrust(map))
                    .subscribe(object :
                        MySub<ApiResult<String>>(it1, null, it, false, false) {
                        override fun onSuccess(response: ApiResult<String>) {
                            v.cancelEntrustSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            // e!! throws a NullPointerException if onErrors is called with null. A
                            // failed cancellation never reaches cancelEntrustSuc.
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }


}
