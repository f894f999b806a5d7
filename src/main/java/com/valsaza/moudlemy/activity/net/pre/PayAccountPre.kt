/*
 * Queries payment accounts for a screen: queryPayment passes the caller's map to
 * mServices.queryPayment through HttpEngine. On success it gives the view's onPaymentResult the
 * ApiResult with a list of PaymentListBean; on failure it toasts the error message. With a null
 * progress dialog or activity, the method returns without sending anything.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.PayAccountCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.PaymentListBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class PayAccountPre constructor(activity: Activity,v:PayAccountCos.View): PresenterWrapper(activity),
    PayAccountCos.Presenter {
    private var v: PayAccountCos.View? = null
    private var activity: Activity? = null
    init {
        this.activity = activity
        this.v = v
    }
    override fun queryPayment(map: HashMap<String, String>) {
        val mProgressDialog = mProgressDialog
        if (mProgressDialog != null){
            activity?.let {
                HttpEngine.getCustomInstance().call(mServices!!.queryPayment(map))
                    .subscribe(object : MySub<ApiResult<List<PaymentListBean>>>(it,null,mProgressDialog,true,true) {
                        override fun onErrors(e: ApiException?) {
                            // Only the message is shown; the view gets no error callback, so it
                            // cannot react to a failed query.
                            Tools.showToast(activity,e!!.message)
                        }
                        override fun onSuccess(response: ApiResult<List<PaymentListBean>>) {
                            v!!.onPaymentResult(response)
                        }
                    })
            }
        }
    }

}
