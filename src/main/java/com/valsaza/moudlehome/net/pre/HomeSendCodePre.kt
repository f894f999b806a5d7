/*
 * Requests a validation code without a phone number and reports the result to a view. The map goes
 * unchanged to mServices.sendValidateCode_noPhone and runs through HttpEngine.customInstance. The
 * MySub subscriber then passes the ApiResult to the view or toasts the error message.
 */
package com.valsaza.moudlehome.net.pre

import android.app.Activity

import com.valsaza.moudlehome.net.cos.HomeSendCodeCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class HomeSendCodePre(private var activity: Activity, private var v: HomeSendCodeCos.View) : HomeSendCodeCos.Presenter, PresenterWrapper(activity) {
    override fun sendValidateCode_noPhone(map: HashMap<String, String>) {
        // Nothing is sent when the inherited mProgressDialog is null; MySub gets true, true here.
        mProgressDialog?.let{ progressDialog->
            activity?.let { activity ->
                HttpEngine.customInstance
                        .call(mServices!!.sendValidateCode_noPhone(map))
                        .subscribe(object : MySub<ApiResult<String>>(activity, null, progressDialog, true, true) {
                            override fun onSuccess(response: ApiResult<String>) {
                                v.sendValidateCode_noPhoneSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                // A failure reaches the user only as a toast, and
                                // sendValidateCode_noPhoneSuc is never called for it.
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }
}
