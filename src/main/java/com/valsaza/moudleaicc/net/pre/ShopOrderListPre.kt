/*
 * Runs two order requests for a screen: fetching the order list and confirming that an order was
 * received. Both methods take the progress dialog and the stored activity, send the map through
 * the matching mServices call on HttpEngine's custom instance, and subscribe with a MySub whose
 * last two flags are false, where the share presenter passes true. A success hands the untouched
 * ApiResult to the view, and a failure shows the exception message as a toast.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.ShopOrderListCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ShopOrderListBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class ShopOrderListPre(activity: Activity,v:ShopOrderListCos.View):PresenterWrapper(activity),ShopOrderListCos.Presenter{
    private var activity:Activity? = null
    private var v:ShopOrderListCos.View? = null
    init {
        this.v = v
        this.activity = activity
    }
    /**
     * Confirms receipt with the given map, and the reply body is typed as a plain String. The
     * caller gets no signal when the dialog or the activity is missing, because the request is
     * then skipped.
     */
    override fun sureReceiveOrder(map: HashMap<String, String>) {
        getMProgressDialog()?.let {
            activity?.let { it1 -> HttpEngine.getCustomInstance().call(mServices!!.sureReceiveOrder(map))
                .subscribe(object : MySub<ApiResult<String>>(it1, null, it, false, false) {
                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.apply {
                            sureReceiveOrderSuc(response)
                        }
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                }) }
        }
    }

    override fun getOrderList(map: HashMap<String, String>) {
        getMProgressDialog()?.let {
            activity?.let { it1 -> HttpEngine.getCustomInstance().call(mServices!!.getOrderList(map))
                .subscribe(object : MySub<ApiResult<List<ShopOrderListBean>>>(it1, null, it, false, false) {
                    override fun onSuccess(response: ApiResult<List<ShopOrderListBean>>) {
                        v!!.apply {
                            getOrderListSuc(response)
                        }
                    }

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)
                    }
                }) }
        }
    }
}
