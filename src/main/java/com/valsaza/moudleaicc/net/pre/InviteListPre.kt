/*
 * Presenter that loads the invite relation list for an InviteListCos view. getRelation passes the
 * caller's query map to the shared service through HttpEngine. A successful ApiResult goes to the
 * view's getRelationSuc, and an error shows its message as a toast on the activity.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.InviteListCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.InviteListBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class InviteListPre(var activity: Activity, var v: InviteListCos.View) : PresenterWrapper(activity),InviteListCos.Presenter  {
    override fun getRelation(map: HashMap<String, String>) {
        // If the base class returns no progress dialog, the request is never sent, so the view
        // gets neither a success callback nor a toast.
        val mProgressDialog = getMProgressDialog()
        if (mProgressDialog==null||activity==null){
            return
        }
        HttpEngine.getCustomInstance().call(getMServices()!!.getRelation(map))
            .subscribe(object : MySub<ApiResult<InviteListBean>>(activity,null,mProgressDialog,false,false) {
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(this@InviteListPre.activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<InviteListBean>) {
                    v.getRelationSuc(response)
                }
            })

    }
}
