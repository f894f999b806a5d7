/*
 * Issues two requests, a login password change and a sendValidateCode_noPhone call, and reports
 * each reply to the view passed in. Both methods follow one flow: the caller's map becomes an
 * mServices call run by the shared HttpEngine instance. A MySub subscriber with both trailing
 * flags true then forwards success to the view's matching Suc method and shows error messages as
 * toasts. Neither method sends anything while mProgressDialog or the stored activity is null.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.ModifyLoginPasswordCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ModifyLoginPasswordPre(activity: Activity, v: ModifyLoginPasswordCos.View) : PresenterWrapper(activity), ModifyLoginPasswordCos.Presenter {

    private var v: ModifyLoginPasswordCos.View? = null
    private var activity: Activity? = null

    init {
        this.v = v
        this.activity = activity
    }

    override fun ModifyLoginPassword(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.ModifyLoginPassword(map))
                    .subscribe(
                        object :
                        MySub<ApiResult<String>>(it1, null, it, true, true) {

                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.ModifyLoginPasswordSuc(response)
                        }

                        // Here activity is the presenter's field, not the it1 captured above. Both
                        // hold the same object that was passed to the constructor.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    override fun sendValidateCode_noPhone(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.sendValidateCode_noPhone(map))
                    .subscribe(
                        object :
                        MySub<ApiResult<String>>(it1, null, it, true, true) {

                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.sendValidateCode_noPhoneSuc(response)
                        }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }
}
