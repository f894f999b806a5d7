/*
 * Presenter for three market ranking requests. Each method sends its map through HttpEngine to the
 * matching service call. The subscriber passes a successful ApiResults<NewListBean> to the
 * matching callback on the view: newCoinMarket to newCoinMarketSuc, upMarket to upMarketSuc and
 * downMarket to downMarketSuc. An error shows the exception message as a toast, and the view hears
 * nothing. The activity and view are kept in fields for the subscribers to use.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.upMarketCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySubs
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.NewListBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import java.util.HashMap

/**
 * The three home ranking lists (rising, turnover, new coins). Each answer goes to its own callback
 * on v; a failure only shows a toast.
 */
class upMarketPre(activity: Activity, v: upMarketCos.View) : PresenterWrapper(activity), upMarketCos.Presenter {

    private var activity: Activity? = activity
    private var v: upMarketCos.View? = v

    override fun newCoinMarket(map: HashMap<String, String>) {
        // The request is sent only when the wrapper's progress dialog and the activity are both
        // non-null; otherwise the call does nothing and no callback fires. Inside apply, this is
        // the dialog, which is handed to MySubs.
        mProgressDialog?.apply {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.newCoinMarket(map))
                    .subscribe(object : MySubs<ApiResults<NewListBean>>(it1, null, this, false, false) {
                        override fun onSuccess(response: ApiResults<NewListBean>) {
                            v!!.newCoinMarketSuc(response)
                        }
                        override fun onErrors(e: ApiException?) {
                            // The view gets no error callback here, so a screen waiting on a
                            // result must not depend on one.
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    override fun upMarket(map: HashMap<String, String>) {
        // Same guard and flow as newCoinMarket, using the upMarket service and the upMarketSuc
        // callback.
        mProgressDialog?.apply {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.upMarket(map))
                    .subscribe(object : MySubs<ApiResults<NewListBean>>(it1, null, this, false, false) {
                        override fun onSuccess(response: ApiResults<NewListBean>) {
                            v!!.upMarketSuc(response)
                        }
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

    override fun downMarket(map: HashMap<String, String>) {
        // Same guard and flow as newCoinMarket, using the downMarket service and the downMarketSuc
        // callback.
        mProgressDialog?.apply {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call(mServices!!.downMarket(map))
                    .subscribe(object : MySubs<ApiResults<NewListBean>>(it1, null, this, false, false) {
                        override fun onSuccess(response: ApiResults<NewListBean>) {
                            v!!.downMarketSuc(response)
                        }
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }
}
