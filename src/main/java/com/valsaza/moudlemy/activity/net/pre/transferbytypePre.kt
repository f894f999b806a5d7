/*
 * Presenter that sends the transfer request and the capital-balance query through HttpEngine and
 * passes each parsed ApiResult back to the stored view. Each method first takes mProgressDialog
 * and the stored activity. If either is null, no request is sent and the view gets no callback. On
 * success the result goes unchanged to the matching view method. On error, the exception message
 * is shown as a toast on the stored activity.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.transferbytypeCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.getUserTradeCapitalBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class transferbytypePre : PresenterWrapper, transferbytypeCos.Presenter {
    /**
     * Set from the non-null constructor argument and never reassigned in this class, so the later
     * v!! calls rely on that.
     */
    private var v: transferbytypeCos.View?
    private var activity: Activity?

    constructor(activity: Activity, v: transferbytypeCos.View) : super(activity) {
        this.v = v
        this.activity = activity
    }

    //转账
    override fun transferbytype(map: HashMap<String, String>) {
        val it = mProgressDialog
        // The dialog and the activity are both passed into MySub, so a missing dialog skips the
        // whole call rather than running it without one.
        it?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.transferbytype(map))
                    .subscribe(object : MySub<ApiResult<String>>(it1, null, it, true, true) {
                        override fun onSuccess(t: ApiResult<String>) {
                            // The whole ApiResult is forwarded, so the view has to read the status
                            // and the data itself.
                            v!!.transferbytypeSuc(t)
                        }

                        override fun onErrors(obj: ApiException?) {
                            Tools.showToast(this@transferbytypePre.activity, obj!!.message)
                        }
                    })
            }
        }
    }

    //资金理财余额查询
    override fun getUserTradeCapital(map: MutableMap<String, String>) {
        // Same guard as transferbytype: both the progress dialog and the activity must be present
        // before the query is built from map.
        val it = mProgressDialog
        it?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance()
                    .call(mServices!!.getUserTradeCapital(map))
                    .subscribe(object : MySub<ApiResult<getUserTradeCapitalBean>>(it1, null, it, true, true) {
                        override fun onSuccess(t: ApiResult<getUserTradeCapitalBean>) {
                            v!!.getUserTradeCapitalSuc(t)
                        }

                        override fun onErrors(obj: ApiException?) {
                            // Only the exception message is surfaced here, and the view gets no
                            // failure callback.
                            Tools.showToast(this@transferbytypePre.activity, obj!!.message)
                        }
                    })
            }
        }
    }
}
