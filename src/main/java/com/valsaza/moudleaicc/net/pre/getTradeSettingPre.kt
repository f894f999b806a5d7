/*
 * Requests trade settings for the caller's parameter map through the shared HttpEngine and passes
 * a successful ApiResult to v.getTradeSettingSuc. It follows the same request pattern as VsysPre.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.getTradeSettingCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.getTradeSettingBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class getTradeSettingPre(activity: Activity, v: getTradeSettingCos.View)
    :
    PresenterWrapper(activity),
    getTradeSettingCos.Presenter{
   var  v= v
   var  activity= activity
    override fun getTradeSetting(map: HashMap<String, String>) {
        val  mProgressDialog = super.getMProgressDialog()
        // If PresenterWrapper has no progress dialog, nothing is sent and the view hears nothing.
        if(mProgressDialog==null || activity==null){

            return
        }
        HttpEngine.customInstance.call(mServices!!.getTradeSetting(map))
            .subscribe(object : MySub<ApiResult<getTradeSettingBean>>(activity,null,mProgressDialog,false,false){
              override fun onSuccess(response: ApiResult<getTradeSettingBean>) {
                  v.getTradeSettingSuc(response)
              }

                override fun onErrors(e: ApiException?) {
                    // Errors only show a toast; getTradeSettingCos.View gets no failure callback.
                    Tools.showToast(activity,e!!.message)
                }
            })
    }
}
