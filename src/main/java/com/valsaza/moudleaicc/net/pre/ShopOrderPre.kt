/*
 * Sends the shop-order network requests for a screen and hands each result back to a view. Every
 * public method follows the same path: it takes a progress dialog from the base presenter, builds
 * the matching service call with the caller's map passed through unchanged, runs it through
 * HttpEngine.customInstance and subscribes a MySub bound to the current activity. On success the
 * whole ApiResult goes to the view callback that pairs with the method; on failure the exception
 * message is shown as a toast. The methods share only the activity and view fields and need no
 * particular call order.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.ShopOrderCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.GenerateOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.ShopOrderDetailBean
import com.gardatra.core.net.rxEasyHttp.bean.ShopingSuccessBean
import com.gardatra.core.net.rxEasyHttp.bean.SureOrderBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

/**
 * The activity goes both to PresenterWrapper and into a field here, so the base class and this
 * class each keep a reference to it.
 */
class ShopOrderPre(activity:Activity,v: ShopOrderCos.View) : PresenterWrapper(activity), ShopOrderCos.Presenter {
    /**
     * Read only inside the success callbacks, so the view in this field when a response arrives
     * gets the result, not the view held when the request started.
     */
    var v: ShopOrderCos.View?=v
    /**
     * Checked before each request is built; while it is null, every method returns without sending
     * anything.
     */
    var activity: Activity?=activity

    // Each request only goes out when both a progress dialog and the activity are available.
    override fun sendValidateCode_noPhone(map: HashMap<String, String>) {
        // If the base presenter gives no dialog, the method ends quietly: no request, no toast and
        // no view callback.
        val mool=getMProgressDialog()
        if(mool!=null){
            // The non-null activity is passed on as `it` and becomes the context of the
            // subscriber.
            activity?.let {
                // The service call is built from mServices of the base presenter, which holds the
                // request definitions named after each method.
                HttpEngine.customInstance
                    .call(mServices!!.sendValidateCode_noPhone(map))
                    .subscribe(object : MySub<ApiResult<String>>(it, null, mool, true, true){
                        // The toast uses the activity field as it is when the error arrives, not
                        // the captured `it`.
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@ShopOrderPre.activity,e!!.message)
                        }

                        // The response is passed on whole, so the view reads the status and data
                        // fields itself.
                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.sendValidateCode_noPhoneSuc(response)
                        }

                    })
            }
        }

    }

    /**
     * Same path as above, with SureOrderBean as the data type of the result.
     */
    override fun getSureOrderInfo(map: HashMap<String, String>) {
        val mool=getMProgressDialog()
        if(mool!=null){
            activity?.let {
                HttpEngine.customInstance
                    .call(mServices!!.getSureOrderInfo(map))
                    .subscribe(object : MySub<ApiResult<SureOrderBean>>(it, null, mool, true, true){
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@ShopOrderPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<SureOrderBean>) {
                            v!!.getSureOrderInfoSuc(response)
                        }

                    })
            }
        }

    }

    /**
     * Returns a GenerateOrderBean in the result; its flags are true, false.
     */
    override fun generOrder(map: HashMap<String, String>) {
        val mool=getMProgressDialog()
        if(mool!=null){
            activity?.let {
                HttpEngine.customInstance
                    .call(mServices!!.generOrder(map))
                    .subscribe(object : MySub<ApiResult<GenerateOrderBean>>(it, null, mool, true, false){
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@ShopOrderPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<GenerateOrderBean>) {
                            v!!.generOrderSuc(response)
                        }

                    })
            }
        }

    }

    /**
     * Returns a ShopingSuccessBean through shoppingSuc; apart from that it matches generOrder step
     * for step.
     */
    override fun shopping(map: HashMap<String, String>) {
        val mool=getMProgressDialog()
        if(mool!=null){
            activity?.let {
                HttpEngine.customInstance
                    .call(mServices!!.shopping(map))
                    .subscribe(object : MySub<ApiResult<ShopingSuccessBean>>(it, null, mool, true, false){
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@ShopOrderPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<ShopingSuccessBean>) {
                            v!!.shoppingSuc(response)
                        }

                    })
            }
        }

    }

    /**
     * Returns a ShopOrderDetailBean; this and updateOrderAddress are the only methods whose flags
     * are false, false.
     */
    override fun orderDetail(map: HashMap<String, String>) {
        val mool=getMProgressDialog()
        if(mool!=null){
            activity?.let {
                HttpEngine.customInstance
                    .call(mServices!!.orderDetail(map))
                    .subscribe(object : MySub<ApiResult<ShopOrderDetailBean>>(it, null, mool, false, false){
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@ShopOrderPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<ShopOrderDetailBean>) {
                            v!!.orderDetailSuc(response)
                        }

                    })
            }
        }

    }

    /**
     * The result carries a plain String, which goes to cancelScOrderSuc without being read here.
     */
    override fun cancelScOrder(map : HashMap<String, String>){
        val mool=getMProgressDialog()
        if(mool!=null){
            activity?.let {
                HttpEngine.customInstance
                    .call(mServices!!.cancelScOrder(map))
                    .subscribe(object : MySub<ApiResult<String>>(it, null, mool, true, false){
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@ShopOrderPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.cancelScOrderSuc(response)
                        }

                    })
            }
        }


    }

    /**
     * Same shape as cancelScOrder, reporting to sureReceiveOrderSuc instead.
     */
    override fun sureReceiveOrder(map : HashMap<String, String>){
        val mool=getMProgressDialog()
        if(mool!=null){
            activity?.let {
                HttpEngine.customInstance
                    .call(mServices!!.sureReceiveOrder(map))
                    .subscribe(object : MySub<ApiResult<String>>(it, null, mool, true, false){
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@ShopOrderPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<String>) {
                            v!!.sureReceiveOrderSuc(response)
                        }

                    })
            }
        }


    }

    /**
     * Uses the false, false flag pair, like orderDetail.
     */
    override fun updateOrderAddress(map : HashMap<String, String>){
        val mool=getMProgressDialog()
        if(mool!=null){
            activity?.let {
                HttpEngine.customInstance
                    .call(mServices!!.updateOrderAddress(map))
                    .subscribe(object : MySub<ApiResult<String>>(it, null, mool, false, false){
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@ShopOrderPre.activity,e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<String>) {
                           // The view callback here has the same name as this presenter method,
                           // unlike the others, which add a Suc suffix.
                           v!!.updateOrderAddress(response)
                        }

                    })
            }
        }


    }

}
