/*
 * Handles two requests, listing advertisements and creating a flash order, each built from a
 * caller's string map. Both follow the same path: check that the inherited progress dialog and the
 * activity exist, call the matching service through the shared HTTP engine, then pass the typed
 * result to its own view callback or show the error as a toast. Both pass false for the two flags
 * given to MySub, where the other presenters shown pass true.
 */
package com.valsaza.moudletrading.net.pre

import android.app.Activity
import com.valsaza.moudletrading.net.cos.listAdvertiseCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.creatFlashOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.listAdvertiseBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

 class listAdvertisePre(activity: Activity, v: listAdvertiseCos.View) : PresenterWrapper(activity), listAdvertiseCos.Presenter {

    /**
     * The view and activity are nullable vars but are set once in init, and each callback reads
     * them when the response arrives.
     */
    private var view :listAdvertiseCos.View?
    private var activity : Activity?

    init {
        this.view = v
        this.activity = activity
    }

    override fun listAdvertise(map: HashMap<String,String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.getCustomInstance().call<ApiResult<listAdvertiseBean>>(mServices!!.listAdvertise(map))
                    .subscribe(object : MySub<ApiResult<listAdvertiseBean>>(it1, null, it, false, false) {

                        override fun onSuccess(response: ApiResult<listAdvertiseBean>) {
                                view!!.listAdvertiseSuc(response)
                         }

                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(activity, e!!.message)
                        }
                    })
            }
        }
    }

     /**
      * Needs the same non-null progress dialog and activity as listAdvertise; otherwise no order
      * request is made.
      */
     override fun creatFlashOrder(map: HashMap<String,String>) {
         mProgressDialog?.let {
             activity?.let { it1 ->
                 HttpEngine.getCustomInstance().call<ApiResult<creatFlashOrderBean>>(mServices!!.creatFlashOrder(map))
                     .subscribe(object : MySub<ApiResult<creatFlashOrderBean>>(it1, null, it, false, false) {

                         override fun onSuccess(response: ApiResult<creatFlashOrderBean>) {
                                 view!!.creatFlashOrderSuc(response)
                          }

                         override fun onErrors(e: ApiException?) {
                             Tools.showToast(activity, e!!.message)
                         }
                     })
             }
         }
     }
}
