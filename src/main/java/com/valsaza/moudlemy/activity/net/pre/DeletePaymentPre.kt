/*
 * Sends three payment-related requests and passes each server reply back to the view given at
 * construction. Each method turns the caller's map into an mServices call, runs it through the
 * shared HttpEngine instance, and subscribes a MySub. That subscriber's onSuccess forwards the
 * ApiResult to the view method of the same name, and its onErrors shows the exception message as a
 * toast. Nothing is sent unless both the inherited mProgressDialog and the stored activity are
 * non-null.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.DeletePaymentCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class DeletePaymentPre(activity: Activity, v: DeletePaymentCos.View) : PresenterWrapper(activity), DeletePaymentCos.Presenter {

    /**
     * The init block copies the constructor arguments into these nullable fields. The request
     * methods read these fields through ?. and !! rather than using the constructor parameters.
     */
    private var v: DeletePaymentCos.View? = null
    private var activity: Activity? = null

    init {
        this.v = v
        this.activity = activity
    }

    /**
     * The map is passed to mServices.updatePayment unchanged. If mProgressDialog is null, this
     * returns without sending anything or notifying the view.
     */
    override fun updatePayment(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.updatePayment(map))
                    .subscribe(object :
                        MySub<ApiResult<String>>(it1, null, it, true, true) {
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.updatePayment(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    /**
     * Follows the same flow as updatePayment, except that both trailing MySub flags are false. The
     * subscriber for this request is therefore built differently from the two others in this
     * class.
     */
    override fun deletePayment(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.deletePayment(map))
                    .subscribe(object :
                        MySub<ApiResult<String>>(it1, null, it, false, false) {
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.deletePayment(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    override fun autoDeleteAdvertise(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.autoDeleteAdvertise(map))
                    .subscribe(
                        object :
                        MySub<ApiResult<String>>(it1, null, it, true, true) {
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.autoDeleteAdvertise(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

}
