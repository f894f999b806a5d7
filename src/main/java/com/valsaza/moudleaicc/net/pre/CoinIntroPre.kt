/*
 * Loads system coin information for a view: getSystemCoinInfo sends the caller's parameter map
 * through the inherited service and HttpEngine, and a MySub subscriber uses the inherited progress
 * dialog. On success the whole ApiResult goes to the view, and on failure the error message is
 * shown as a toast.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.CoinIntroCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.CoinIntroBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class CoinIntroPre(activity: Activity, v: CoinIntroCos.View) : PresenterWrapper(activity), CoinIntroCos.Presenter  {
    private var v: CoinIntroCos.View? = null
    private var activity: Activity? = null
    init {
        this.v = v
        this.activity = activity
    }
    override fun getSystemCoinInfo(map: HashMap<String, String>) {
        // If the inherited progress dialog or the activity is null, no request is sent and the
        // view is never called back.
        mProgressDialog?.let { dialog ->
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.getSystemCoinInfo(map))
                .subscribe(object : MySub<ApiResult<CoinIntroBean?>>(it1, null, dialog, false, false) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(this@CoinIntroPre.activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<CoinIntroBean?>) {
                        v!!.getSystemCoinInfoSuc(response)
                    }
                })
            }
        }
    }
}
