/*
 * Presenter that deletes a withdrawal address: del_withdraw_address passes the map to the matching
 * service call through HttpEngine's custom instance and subscribes a MySub that reports success to
 * the view or toasts the error message. The request starts only when getMProgressDialog yields a
 * dialog, which is handed to MySub along with the activity.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.del_withdraw_addressCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class del_withdraw_addressPre: PresenterWrapper, del_withdraw_addressCos.Presenter {
    private var v:del_withdraw_addressCos.View? = null
    private var activity:Activity? = null
    constructor(activity: Activity, v: del_withdraw_addressCos.View) : super(activity) {
        this.v = v
        this.activity = activity;
    }

    /**
     * The map is sent as given; no check is made here on which address its entries name.
     */
    override fun del_withdraw_address(map: HashMap<String, String>) {
        getMProgressDialog()?.let {  mProgressDialog ->
            activity?.let {
                HttpEngine.getCustomInstance().call(
                    mServices!!.del_withdraw_address(map))
                        .subscribe(object :
                                MySub<ApiResult<String>>(it, null, mProgressDialog,true,true){
                            override fun onSuccess(response: ApiResult<String>) {
                                v!!.del_withdraw_addressSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }
                        })
            }
        }
    }

}
