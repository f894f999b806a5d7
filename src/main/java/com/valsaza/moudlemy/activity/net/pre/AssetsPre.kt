/*
 * Loads the user's capital and a capital record list for the assets screen, and passes each reply
 * to its own view callback. Both methods follow the same pattern: they check that the inherited
 * progress dialog and the stored activity are non-null, call the matching mServices endpoint
 * through HttpEngine.customInstance, and subscribe with a MySub. On success the whole ApiResult
 * goes to the view. On failure, the exception message is shown as a toast and the view is not
 * called.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.AssetsCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.getUserCapitalBean
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class AssetsPre(activity: Activity, mView: AssetsCos.View) :
    PresenterWrapper(activity), AssetsCos.Presenter {
    var v: AssetsCos.View? = null
    var activity: Activity? = null

    init {
        v = mView
        this.activity = activity
    }

    /**
     * The caller's map is passed unchanged to mServices.ZCrecord. MySub gets true, true as its
     * last two flags, and the result reaches the view through ZCrecordSuc.
     */
    override fun ZCrecord(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.ZCrecord(map))
                    .subscribe(
                        object :
                            MySub<ApiResult<recordBean>>(it1, null, it, true, true) {
                            override fun onSuccess(response: ApiResult<recordBean>) {
                                v!!.ZCrecordSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }

                        }
                    )
            }
        }
    }


    /**
     * Unlike ZCrecord, this passes false as the first of the two trailing MySub flags. The second
     * flag stays true, and both methods share the same null checks and toast error path.
     */
    override fun getUserCapital(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.getUserCapital(map))
                    .subscribe(
                        object :
                            MySub<ApiResult<getUserCapitalBean>>(
                                it1,
                                null,
                                it,
                                false,
                                true
                            ) {
                            override fun onSuccess(response: ApiResult<getUserCapitalBean>) {
                                v!!.getUserCapitalSuc(response)
                            }

                            override fun onErrors(e: ApiException?) {
                                Tools.showToast(activity, e!!.message)
                            }

                        }
                    )
            }
        }
    }
}
