/*
 * Loads an earnings list for a view: getMyEarningsList sends the caller's parameter map through
 * the inherited service and HttpEngine, with a MySub bound to the activity and the inherited
 * progress dialog. The resulting ApiResult of EarningsBean items goes to the view unchanged, and
 * errors become a toast.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.EarningsCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.EarningsBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class EarningsPre(activity: Activity, v: EarningsCos.View) : PresenterWrapper(activity), EarningsCos.Presenter  {
    private var v: EarningsCos.View? = null
    private var activity: Activity? = null
    init {
        this.v = v
        this.activity = activity
    }
    override fun getMyEarningsList(map: HashMap<String, String>) {
        // Nothing is requested unless the inherited progress dialog and the activity are both
        // present; the subscriber below passes true as its last flag, where the coin presenter
        // passes false.
        mProgressDialog?.let { dialog ->
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.getMyEarningsList(map))
                    .subscribe(object : MySub<ApiResult<List<EarningsBean>>>(it1, null, dialog, false, true) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@EarningsPre.activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<List<EarningsBean>>) {
                            v!!.getMyEarningsListSuc(response)
                        }
                    })
            }
        }
    }


}
