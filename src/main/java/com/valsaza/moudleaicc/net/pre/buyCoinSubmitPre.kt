/*
 * Sends trading requests for a buy/sell coin screen and passes each server reply to a view
 * callback. Every method takes the caller's parameter map, wraps the matching mServices call in
 * the HttpEngine custom instance, and subscribes a MySub that shows a toast on error or calls the
 * matching View method on success. The inherited progress dialog and the stored activity are
 * shared by all calls, and both must be present, or the request is silently skipped. Nothing else
 * ties the calls together, so they can be made in any order.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.buyCoinSubmitCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.TradinggetCoinMarketBean
import com.gardatra.core.net.rxEasyHttp.bean.addselfBean
import com.gardatra.core.net.rxEasyHttp.bean.getFullDepthBean
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.gardatra.core.net.rxEasyHttp.bean.getUserTradeCapitalBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

/**
 * Presenter for buyCoinSubmitCos. The context is given to PresenterWrapper and also kept here,
 * because each request needs a non-null Activity for its MySub and for its error toasts.
 */
class buyCoinSubmitPre(

        context: Activity,
        v:buyCoinSubmitCos.View         ): PresenterWrapper(context),buyCoinSubmitCos.Presenter {

    /**
     * Set once in init from the non-null constructor argument. It is nullable only so each request
     * can guard it with ?: return.
     */
    private var activity: Activity? = null
    /**
     * Receives every success result. It is assigned in init and never cleared in this class, so
     * the v!! calls in the callbacks see the constructor's view.
     */
    private var v: buyCoinSubmitCos.View? = null
    init {
        this.activity = context
        this.v=v


    }

    /**
     * Template shared by all twelve methods: guard, call the service with the map unchanged, then
     * route the result. The fourth MySub argument is true here and in sellCoinSubmit_ECOC, cnybuy,
     * cnysell, sellCoinSubmit and buyCoinSubmit, and false in the other six. The second argument
     * is always null and the fifth is always false.
     */
    override fun buyCoinSubmit_ECOC(map: HashMap<String, String>) {

        // mProgressDialog is inherited from PresenterWrapper, and this local copy shadows it. If
        // it is null, the method returns before any request is made, so the view gets neither a
        // success nor an error.
        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        // mServices!! builds the request from the map, call() runs it through the custom engine
        // instance, and subscribe() attaches the callbacks below.
        HttpEngine.getCustomInstance()
                .call(mServices!!.buyCoinSubmit_ECOC(map))
                .subscribe(object : MySub<ApiResult<String>>
                    (currentActivity,null,mProgressDialog, true, false) {

                    // Errors never reach the view. The user only sees a toast, and it reads the
                    // activity field at callback time, not the captured currentActivity.
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    // The whole ApiResult, wrapper included, is forwarded, so the view must read
                    // the payload and status itself.
                    override fun onSuccess(response: ApiResult<String>) {


                        v!!.buyCoinSubmit_ECOCSuc(response)

                    }
                })
    }

    /**
     * Same flow as buyCoinSubmit_ECOC, but against the sell endpoint, with the reply routed to
     * sellCoinSubmit_ECOCSuc.
     */
    override fun sellCoinSubmit_ECOC(map: HashMap<String, String>) {

        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        HttpEngine.getCustomInstance()
                .call(mServices!!.sellCoinSubmit_ECOC(map))
                .subscribe(object : MySub<ApiResult<String>>
                    (currentActivity,null,mProgressDialog, true, false) {

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    override fun onSuccess(response: ApiResult<String>) {


                        v!!.sellCoinSubmit_ECOCSuc(response)

                    }
                })
    }
    /**
     * Unlike the submit calls, this one expects a typed addselfBean reply and passes false as the
     * fourth MySub argument. The view method is named addself, with no Suc suffix.
     */
    override fun addself(map: HashMap<String, String>) {

        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        HttpEngine.getCustomInstance()
                .call(mServices!!.addself(map))
                .subscribe(object : MySub<ApiResult<addselfBean>>
                    (currentActivity,null,mProgressDialog, false, false) {

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    override fun onSuccess(response: ApiResult<addselfBean>) {


                        v!!.addself(response)

                    }
                })
    }
    /**
     * Returns a plain String result to cancelEntrustSuc and uses the false flag, like the other
     * non-submit calls.
     */
    override fun cancelEntrust(map: HashMap<String, String>) {

        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        HttpEngine.getCustomInstance()
                .call(mServices!!.cancelEntrust(map))
                .subscribe(object : MySub<ApiResult<String>>
                    (currentActivity,null,mProgressDialog, false, false) {

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    override fun onSuccess(response: ApiResult<String>) {


                        v!!.cancelEntrustSuc(response)

                    }
                })
    }
    /**
     * Market data request: the result type is TradinggetCoinMarketBean and it goes to
     * getCoinMarketAiccSuc.
     */
    override fun getCoinMarketAicc(map: HashMap<String, String>) {

        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        HttpEngine.getCustomInstance()
                .call(mServices!!.getCoinMarketAicc(map))
                .subscribe(object : MySub<ApiResult<TradinggetCoinMarketBean>>
                    (currentActivity,null,mProgressDialog, false, false) {

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    override fun onSuccess(response: ApiResult<TradinggetCoinMarketBean>) {


                        v!!.getCoinMarketAiccSuc(response)

                    }
                })
    }
    /**
     * Fetches getUserTradeCapitalBean for getUserTradeCapitalSuc. Its guard and error toast work
     * the same as in the other methods.
     */
    override fun getUserTradeCapital(map: HashMap<String, String>) {

        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        HttpEngine.getCustomInstance()
                .call(mServices!!.getUserTradeCapital(map))
                .subscribe(object : MySub<ApiResult<getUserTradeCapitalBean>>
                    (currentActivity,null,mProgressDialog, false, false) {

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    override fun onSuccess(response: ApiResult<getUserTradeCapitalBean>) {


                        v!!.getUserTradeCapitalSuc(response)

                    }
                })
    }
    /**
     * The presenter method is named cnybuy, but the service method it calls is cny_buy. Keep both
     * names in mind when tracing the endpoint.
     */
    override fun cnybuy(map: HashMap<String, String>) {

        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        HttpEngine.getCustomInstance()
                .call(mServices!!.cny_buy(map))
                .subscribe(object : MySub<ApiResult<String>>
                    (currentActivity,null,mProgressDialog, true, false) {

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    override fun onSuccess(response: ApiResult<String>) {


                        v!!.cnybuySuc(response)

                    }
                })
    }
    /**
     * This mirrors cnybuy on the sell side: it calls cny_sell and delivers the result to
     * cnysellSuc with the true flag.
     */
    override fun cnysell(map: HashMap<String, String>) {

        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        HttpEngine.getCustomInstance()
                .call(mServices!!.cny_sell(map))
                .subscribe(object : MySub<ApiResult<String>>
                    (currentActivity,null,mProgressDialog, true, false) {

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    override fun onSuccess(response: ApiResult<String>) {


                        v!!.cnysellSuc(response)

                    }
                })
    }

    /**
     * This is a different service method from sellCoinSubmit_ECOC, though it uses the same flags
     * and String result, and it reports to sellCoinSubmitSuc. Callers pick which endpoint to use
     * by which method they call.
     */
    override fun sellCoinSubmit(map: HashMap<String, String>) {

        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        HttpEngine.getCustomInstance()
                .call(mServices!!.sellCoinSubmit(map))
                .subscribe(object : MySub<ApiResult<String>>
                    (currentActivity,null,mProgressDialog, true, false) {

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    override fun onSuccess(response: ApiResult<String>) {


                        v!!.sellCoinSubmitSuc(response)

                    }
                })
    }
    /**
     * This is the counterpart to buyCoinSubmit_ECOC on the plain buyCoinSubmit endpoint, and its
     * result goes to buyCoinSubmitSuc.
     */
    override fun buyCoinSubmit(map: HashMap<String, String>) {

        val mProgressDialog = mProgressDialog ?: return
        val currentActivity = activity ?: return

        HttpEngine.getCustomInstance()
                .call(mServices!!.buyCoinSubmit(map))
                .subscribe(object : MySub<ApiResult<String>>
                    (currentActivity,null,mProgressDialog, true, false) {

                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity,e!!.message)

                    }

                    override fun onSuccess(response: ApiResult<String>) {


                        v!!.buyCoinSubmitSuc(response)

                    }
                })
    }
    /**
     * This returns getUserEntrustBean to getUserEntrustSuc. The body is indented differently, but
     * it follows the same guard, call and subscribe order as the other methods.
     */
    override fun getUserEntrust(map: HashMap<String, String>) {

    val mProgressDialog = mProgressDialog ?: return
    val currentActivity = activity ?: return

    HttpEngine.getCustomInstance()
            .call(mServices!!.getUserEntrust(map))
            .subscribe(object : MySub<ApiResult<getUserEntrustBean>>
                (currentActivity,null,mProgressDialog, false, false) {

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity,e!!.message)

                }

                override fun onSuccess(response: ApiResult<getUserEntrustBean>) {


                    v!!.getUserEntrustSuc(response)

                }
            })
}
    /**
     * Depth request: the getFullDepthBean result goes to getFullDepthSuc. If the dialog or the
     * activity is missing, the method returns silently, the same as every other method here.
     */
    override fun getFullDepth(map: HashMap<String, String>) {

    val mProgressDialog = mProgressDialog ?: return
    val currentActivity = activity ?: return

    HttpEngine.getCustomInstance()
            .call(mServices!!.getFullDepth(map))
            .subscribe(object : MySub<ApiResult<getFullDepthBean>>
                (currentActivity,null,mProgressDialog, false, false) {

                override fun onErrors(e: ApiException?) {
                    Tools.showToast(activity,e!!.message)

                }

                override fun onSuccess(response: ApiResult<getFullDepthBean>) {


                    v!!.getFullDepthSuc(response)

                }
            })
}


}
