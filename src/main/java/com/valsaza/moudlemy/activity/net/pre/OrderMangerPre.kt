/*
 * Fetches order-management data: getOrderMangerData sends the caller's map unchanged to
 * mServices.getUserEntrust via HttpEngine. It delivers the whole ApiResult<getUserEntrustBean> to
 * the view's setOrderMangerData, or shows the error message as a toast. Nothing is sent when the
 * progress dialog or the activity is null.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.OrderMangerCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class OrderMangerPre  constructor(activity: Activity,v:OrderMangerCos.View):PresenterWrapper(activity),
        OrderMangerCos.Presenter {

    /**
     * Set once in init and kept for the presenter's lifetime; the MySub callbacks read them when
     * the response arrives.
     */
    private var v: OrderMangerCos.View? = null
    private var activity: Activity? = null
    init {
        this.activity = activity
        this.v = v
    }
    override fun getOrderMangerData(map: HashMap<String, String>) {
        val mProgressDialog = mProgressDialog
        if (mProgressDialog != null){
            activity?.let {
                HttpEngine.getCustomInstance().call(mServices!!.getUserEntrust(map))
                    .subscribe(object : MySub<ApiResult<getUserEntrustBean>>(it,null,mProgressDialog,true,true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity,e!!.message)
                        }
                        override fun onSuccess(response: ApiResult<getUserEntrustBean>) {
                            // The view gets the ApiResult unopened; this presenter does not
                            // inspect its code or its data.
                            v!!.setOrderMangerData(response)
                        }
                    })
            }
        }
    }
}
