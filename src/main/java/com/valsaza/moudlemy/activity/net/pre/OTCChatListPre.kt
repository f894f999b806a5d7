/*
 * Loads the OTC chat list: getChatList sends the caller's map through mServices.getOTCImList,
 * wrapped by HttpEngine. It passes the resulting ApiResult, holding a list of IMChatBean, to the
 * view's getChatListSuc, or toasts the error message. The request is made only when the progress
 * dialog and the stored activity are both non-null.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.OTCChatListCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.IMChatBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class OTCChatListPre constructor(activity:Activity, v: OTCChatListCos.View): PresenterWrapper(activity), OTCChatListCos.Presenter{
    private var v: OTCChatListCos.View? = null
    private var activity: Activity? = null
    init {
        this.activity = activity
        this.v = v
    }
    override fun getChatList( map:HashMap<String,String>) {
        val mProgressDialog = mProgressDialog
        if (mProgressDialog != null){
            // Inside let, it is the non-null activity handed to MySub, while onErrors reads the
            // nullable field again.
            activity?.let {
                HttpEngine.getCustomInstance().call(mServices!!.getOTCImList(map))
                    .subscribe(object : MySub<ApiResult<List<IMChatBean>>>(it,null,mProgressDialog,true,true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity,e!!.message)
                        }
                        override fun onSuccess(response: ApiResult<List<IMChatBean>>) {
                            v!!.getChatListSuc(response)
                        }
                    })
            }
        }
    }

}
