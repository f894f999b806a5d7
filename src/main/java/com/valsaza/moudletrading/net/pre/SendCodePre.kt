/*
 * Sends a request for a validation code without a phone number. The caller's map goes to the
 * service call through the shared HTTP engine. The result is passed to the view, or an error is
 * shown as a toast.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity
import com.valsaza.moudletrading.net.cos.SendCodeCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class SendCodePre(activity: Activity, v: SendCodeCos.View) : PresenterWrapper(activity), SendCodeCos.Presenter {

    private var view :SendCodeCos.View?
    private var activity : Activity?

    init {
        this.view = v
        this.activity = activity
    }

    override fun sendValidateCode_noPhone(map: HashMap<String,String>) {
        // Nothing is sent when the inherited progress dialog or the stored activity is null, and
        // the method then returns without any signal.
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call<ApiResult<String>>(mServices!!.sendValidateCode_noPhone(map))
                    .subscribe(object : MySub<ApiResult<String>>(it1, null, it, true, true) {

                        override fun onSuccess(response: ApiResult<String>) {
                                view!!.sendValidateCode_noPhoneSuc(response)
                         }

                        override fun onErrors(e: ApiException?) {
                            // The error message is shown on the stored activity; the view is never
                            // told about a failure.
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

}
