/*
 * Fetches earning data and a list of earning types through the shared HTTP engine and forwards
 * each ApiResult to the view. Both methods skip the request when the inherited progress dialog or
 * the activity is null. Errors show a toast and never reach the view. The two calls differ only in
 * the result type and the first MySub flag.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.ShareEarningCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.EarningTypeBean
import com.gardatra.core.net.rxEasyHttp.bean.ShareEarningBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class ShareEarningPre (activity: Activity, v: ShareEarningCos.View):PresenterWrapper(activity),ShareEarningCos.Presenter{
    private var v: ShareEarningCos.View? = v
    private var activity: Activity? = activity

    /**
     * Subscribes with MySub flags false and true, whereas getEarningType passes true and true. The
     * ShareEarningBean result reaches getEarningDataSuc unchanged.
     */
    override fun getEarningData(map: java.util.HashMap<String, String>) {
        var pd = mProgressDialog
        if(pd == null)
            return
        var ac = activity ?: return
        HttpEngine.customInstance.call(mServices!!.getEarningData(map))
                .subscribe(object : MySub<ApiResult<ShareEarningBean>>(ac,null, pd,false,true) {
                    override fun onSuccess(response: ApiResult<ShareEarningBean>) {
                        v!!.getEarningDataSuc(response)
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
    }

    /**
     * The response wraps a List of EarningTypeBean. Nothing here inspects it, so an empty list is
     * still passed to getEarningTypeSuc.
     */
    override fun getEarningType(map: java.util.HashMap<String, String>) {
        var pd = mProgressDialog
        if(pd == null)
            return
        var ac = activity ?: return
        HttpEngine.customInstance.call(mServices!!.getEarningType(map))
                .subscribe(object : MySub<ApiResult<List<EarningTypeBean>>>(ac,null, pd,true,true) {
                    override fun onSuccess(response: ApiResult<List<EarningTypeBean>>) {
                        // The view must still be attached here, because v is dereferenced with !!
                        // when the response arrives.
                        v!!.getEarningTypeSuc(response)
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                })
    }

}
