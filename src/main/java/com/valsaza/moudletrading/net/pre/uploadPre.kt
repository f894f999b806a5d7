/*
 * Handles two appeal requests, each sent as a caller's string map: one returns a SrearAppealBean
 * and the other returns a plain string. Each call goes ahead only when the inherited progress
 * dialog and the activity exist. It runs through the shared HTTP engine with both MySub flags set
 * to true, and sends success to a separate view method and failure to a toast.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity
import com.valsaza.moudletrading.net.cos.uploadCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.SrearAppealBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

 class uploadPre(activity: Activity, v: uploadCos.View) : PresenterWrapper(activity), uploadCos.Presenter {

    private var view :uploadCos.View?
    private var activity : Activity?

    init {
        this.view = v
        this.activity = activity
    }

    override fun srearAppeal(map: HashMap<String,String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call<ApiResult<SrearAppealBean>>(mServices!!.srearAppeal(map))
                    .subscribe(object : MySub<ApiResult<SrearAppealBean>>(it1, null, it, true, true) {

                        override fun onSuccess(response: ApiResult<SrearAppealBean>) {
                                // The success result goes to the view method named srearAppeal,
                                // which has the same name as this presenter method.
                                view!!.srearAppeal(response)
                         }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

     override fun createAppeal(map: HashMap<String,String>) {
         // With a null progress dialog or activity the appeal is not created, and the caller gets
         // no signal.
         mProgressDialog?.let {
             activity?.let { it1 ->
                 HttpEngine.getCustomInstance().call<ApiResult<String>>(mServices!!.createAppeal(map))
                     .subscribe(object : MySub<ApiResult<String>>(it1, null, it, true, true) {

                         override fun onSuccess(response: ApiResult<String>) {
                                 view!!.createAppealSuc(response)
                          }

                         override fun onErrors(e: ApiException?) {
                             Tools.showToast(activity, e!!.message)
                         }
                     })
             }
         }
     }
}
