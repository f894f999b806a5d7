/*
 * Sends trade-password requests for a screen: each method passes the caller's map unchanged to a
 * service call run through HttpEngine. It subscribes a MySub that hands the full ApiResult<String>
 * to the view on success, or shows the error message as a toast. A request goes out only when both
 * the progress dialog and the activity are non-null; otherwise the method returns without any
 * request, callback or toast.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.ModifyTradePasswordCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ModifyTradePasswordPre(activity:Activity,  v: ModifyTradePasswordCos.View): PresenterWrapper(activity),
    ModifyTradePasswordCos.Presenter{
    /**
     * Constructor parameters are not properties, so init copies them into these fields for the
     * callbacks to reach later.
     */
    private var v: ModifyTradePasswordCos.View? = null
    private var activity: Activity? = null

    init {
        this.activity = activity
        this.v = v
    }

    override fun ModifyTradePassword(map:HashMap<String,String>) {
        // A local val lets the null check smart-cast the dialog, so it can be passed to the MySub
        // constructor as non-null.
        val mProgressDialog = mProgressDialog
       if (mProgressDialog != null){
           activity?.let {
               HttpEngine.getCustomInstance().call(mServices!!.ModifyTradePassword(map))
                   .subscribe(object : MySub<ApiResult<String>>(it,null,mProgressDialog,true,true) {
                       override fun onErrors(e: ApiException?) {
                           Tools.showToast(activity,e!!.message)
                       }
                       override fun onSuccess(response: ApiResult<String>) {
                           v!!.ModifyTradePasswordSuc(response)
                       }
                   })
           }
       }
    }
    /**
     * Same guard and callbacks as ModifyTradePassword; only the service call and the view method
     * differ.
     */
    override fun sendValidateCode_noPhone(map:HashMap<String,String>) {
        val mProgressDialog = mProgressDialog
        if (mProgressDialog != null){
            activity?.let {
                HttpEngine.getCustomInstance().call(mServices!!.sendValidateCode_noPhone(map))
                    .subscribe(object : MySub<ApiResult<String>>(it,null,mProgressDialog,true,true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity,e!!.message)
                        }
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.sendValidateCode_noPhoneSuc(response)
                        }
                    })
            }
        }
    }

}
