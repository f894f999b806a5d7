/*
 * Presenter for KlineCos.View with five request methods that all follow one pattern. Each gets the
 * progress dialog from PresenterWrapper and returns early if it is missing. Otherwise it sends the
 * caller's parameter map to the matching service call through HttpEngine. A successful result goes
 * to the view's matching Suc callback, and an error shows its message as a toast on the activity.
 * The requests share no state beyond the activity and view given to the constructor, so they can
 * be called in any order or at the same time.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity

import com.valsaza.moudleaicc.net.cos.KlineCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.MySubs
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.addselfBean
import com.gardatra.core.net.rxEasyHttp.bean.fulldepthByObjectBean
import com.gardatra.core.net.rxEasyHttp.bean.getCoinMarketBean
import com.gardatra.core.net.rxEasyHttp.bean.getKLineBean
import com.gardatra.core.net.rxEasyHttp.bean.getMarketBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class KlinePre(var activity: Activity, var v: KlineCos.View) : PresenterWrapper(activity),
    KlineCos.Presenter  {
    override fun addself(map: HashMap<String,String>){
        // A null dialog makes the method return without a request, callback or toast, and every
        // other method in this class does the same.
        val mProgressDialog = getMProgressDialog()
        if (mProgressDialog==null||activity==null){
            return
        }
        HttpEngine.getCustomInstance().call(getMServices()!!.addself(map))
            .subscribe(object : MySub<ApiResult<addselfBean>>(activity,null,mProgressDialog,false,true) {
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(this@KlinePre.activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<addselfBean>) {
                    v.addselfSuc(response)
                }
            })

    }
    /**
     * The market result for a coin goes to getCoinMarketSuc. The map is passed through unchanged,
     * so the caller must supply every query parameter.
     */
    override fun getCoinMarket(map: HashMap<String,String>){
        val mProgressDialog = getMProgressDialog()
        if (mProgressDialog==null||activity==null){
            return
        }
        HttpEngine.getCustomInstance().call(getMServices()!!.getCoinMarket(map))
            .subscribe(object : MySub<ApiResult<getCoinMarketBean>>(activity,null,mProgressDialog,false,true) {
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(this@KlinePre.activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<getCoinMarketBean>) {
                    v.getCoinMarketSuc(response)
                }
            })

    }
    /**
     * Unlike the other four requests, this one subscribes with MySubs and expects an ApiResults
     * wrapper. Changing getKLine's response type therefore means updating the subscriber class,
     * the generic type and getKLineSuc together.
     */
    override fun getKLine(map: HashMap<String,String>){
        val mProgressDialog = getMProgressDialog()
        if (mProgressDialog==null||activity==null){
            return
        }
        HttpEngine.getCustomInstance().call(getMServices()!!.getKLine(map))
            .subscribe(object : MySubs<ApiResults<getKLineBean>>(activity,null,mProgressDialog,false,true) {
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(this@KlinePre.activity, e!!.message)
                }

                override fun onSuccess(response: ApiResults<getKLineBean>) {
                    v.getKLineSuc(response)
                }
            })

    }
    /**
     * The full-depth result goes to fulldepthByObjectSuc. Like the other methods, it shows no
     * error feedback when the dialog is missing.
     */
    override fun fulldepthByObject(map: HashMap<String,String>){
        val mProgressDialog = getMProgressDialog()
        if (mProgressDialog==null||activity==null){
            return
        }
        HttpEngine.getCustomInstance().call(getMServices()!!.fulldepthByObject(map))
            .subscribe(object : MySub<ApiResult<fulldepthByObjectBean>>(activity,null,mProgressDialog,false,true) {
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(this@KlinePre.activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<fulldepthByObjectBean>) {
                    v.fulldepthByObjectSuc(response)
                }
            })

    }
    /**
     * The general market data goes to getMarketSuc, with the same early return and toast on error
     * as the other methods.
     */
    override fun getMarket(map: HashMap<String,String>){
        val mProgressDialog = getMProgressDialog()
        if (mProgressDialog==null||activity==null){
            return
        }
        HttpEngine.getCustomInstance().call(getMServices()!!.getMarket(map))
            .subscribe(object : MySub<ApiResult<getMarketBean>>(activity,null,mProgressDialog,false,true) {
                override fun onErrors(e: ApiException?) {
                    Tools.showToast(this@KlinePre.activity, e!!.message)
                }

                override fun onSuccess(response: ApiResult<getMarketBean>) {
                    v.getMarketSuc(response)
                }
            })

    }

}
