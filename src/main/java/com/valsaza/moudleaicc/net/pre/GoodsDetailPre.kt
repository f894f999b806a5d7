/*
 * Loads goods details and the goods' format list for one view through two separate requests that
 * take the same path. The caller's map goes to the inherited service, HttpEngine runs the call,
 * and a MySub bound to the activity and the inherited progress dialog reports back. Each success
 * passes its ApiResult unchanged to the matching view callback, and each error is shown as a
 * toast. Neither call uses the other's result; they share only the stored view and activity.
 */
package com.valsaza.moudleaicc.net.pre

import android.app.Activity
import com.valsaza.moudleaicc.net.cos.GoodsDetailCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.GoodsDetailBean
import com.gardatra.core.net.rxEasyHttp.bean.GoodsFormatBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

class GoodsDetailPre (activity: Activity, v: GoodsDetailCos.View) : PresenterWrapper(activity), GoodsDetailCos.Presenter  {
    private var v: GoodsDetailCos.View? = null
    private var activity: Activity? = null
    init {
        this.v = v
        this.activity = activity
    }
    override fun getGoodsInfo(map: HashMap<String, String>) {
        // getGoodsInfo passes true as the fourth MySub flag, while getFormatList passes false
        // there; either request is skipped entirely if the progress dialog or the activity is
        // null.
        mProgressDialog?.let { dialog ->
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.getGoodsInfo(map))
                    .subscribe(object : MySub<ApiResult<GoodsDetailBean?>>(it1, null, dialog, true, false) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@GoodsDetailPre.activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<GoodsDetailBean?>) {
                            v!!.getGoodsInfoSuc(response)
                        }
                    })
            }
        }
    }

    /**
     * 获取商品规格列表
     */
    override fun getFormatList(
        map: HashMap<String, String>
    ) {
        mProgressDialog?.let { dialog ->
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.getFormatList(map))
                    .subscribe(object : MySub<ApiResult<MutableList<GoodsFormatBean?>?>>(it1, null, dialog, false, false) {
                        override fun onErrors(e: ApiException?) {
                            Tools.showToast(this@GoodsDetailPre.activity, e!!.message)
                        }

                        override fun onSuccess(response: ApiResult<MutableList<GoodsFormatBean?>?>) {
                            v!!.getFormatListSuc(response)
                        }
                    })
            }
        }
    }
}
