/*
 * Sends four network requests (share, buy config, buy result and buy submit) through the shared
 * HttpEngine. Each passes the caller's parameter map to the matching mServices call and forwards a
 * successful ApiResult to the matching callback on view v. Each method first fetches the progress
 * dialog from PresenterWrapper and returns without sending anything if it is null. Otherwise it
 * hands that dialog to MySub together with the activity. Errors are shown as a toast and never
 * reach the view. The methods share only v, activity and the inherited mServices, so they can be
 * called in any order.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.VsysCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ShareBean
import com.gardatra.core.net.rxEasyHttp.bean.getBuyVsysConfigBean
import com.gardatra.core.net.rxEasyHttp.bean.getBuyVsysResultBean
import com.gardatra.core.net.rxEasyHttp.bean.vsysBuySubmitBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class VsysPre(activity: Activity, v: VsysCos.View)
    :PresenterWrapper(activity), VsysCos.Presenter{
    /**
     * Kept as a property so the anonymous subscribers below can deliver results to it after the
     * request completes.
     */
    var v = v
    var activity = activity
    override fun getShare2(map: HashMap<String, String>) {
        val  mProgressDialog = super.getMProgressDialog()
        // With no progress dialog the method returns silently: no request is sent, and neither v
        // nor a toast is notified.
        if(mProgressDialog==null || activity==null){
            return
        }
        // mServices comes from PresenterWrapper; the !! throws here, before any request starts, if
        // it is null.
        HttpEngine.customInstance.call(mServices!!.getShare2(map))
            .subscribe(object : MySub<ApiResult<ShareBean>>(activity , null, mProgressDialog, false ,false){
                override fun onSuccess(response: ApiResult<ShareBean>) {
                    v.getShare2(response)
                }

                override fun onErrors(e: ApiException?) {
                    // Failures end as a toast; the view gets no error callback, so it must not
                    // wait for one.
                    Tools.showToast(activity,e!!.message)
                }
            })
    }

    override fun getBuyVsysConfig(map: HashMap<String, String>) {
        val  mProgressDialog = super.getMProgressDialog()
        if(mProgressDialog==null || activity==null){

            return
        }
        HttpEngine.customInstance.call(mServices!!.getBuyVsysConfig(map))
            .subscribe(object : MySub<ApiResult<getBuyVsysConfigBean>>(activity, null, mProgressDialog, true, true) {
                override fun onSuccess(response: ApiResult<getBuyVsysConfigBean>) {
                    // The whole ApiResult is passed on, so the view reads the code and data
                    // itself.
                    v.getBuyVsysConfigSuc(response)

                }

                override fun onErrors(e: ApiException?) {
                                 Tools.showToast(activity,e!!.message)
                }
            })
    }

    override fun getBuyVsysResult(map: HashMap<String, String>) {
        val  mProgressDialog = super.getMProgressDialog()
        if(mProgressDialog==null || activity==null){
            return
        }
        HttpEngine.customInstance.call(mServices!!.getBuyVsysResult(map))
            .subscribe(object : MySub<ApiResult<getBuyVsysResultBean>>(activity, null, mProgressDialog, true, true)  {

                override fun onSuccess(response: ApiResult<getBuyVsysResultBean>) {
                    v.getBuyVsysResultSuc(response)

                }

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity,e!!.message)

                }

            })

    }

    override fun vsysBuySubmit(map: HashMap<String, String>) {
        val  mProgressDialog = super.getMProgressDialog()
        if(mProgressDialog==null || activity==null){
            return
        }
        HttpEngine.customInstance.call(mServices!!.vsysBuySubmit(map))
            .subscribe(object : MySub<ApiResult<vsysBuySubmitBean>>(activity, null, mProgressDialog, true, true)  {

                override fun onSuccess(response: ApiResult<vsysBuySubmitBean>) {
                       v.vsysBuySubmitSuc(response)
                }

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity,e!!.message)

                }

            })
    }
}
