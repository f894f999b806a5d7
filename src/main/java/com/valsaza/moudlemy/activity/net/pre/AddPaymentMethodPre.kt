/*
 * Sends a create-payment request built from the caller's map and passes the server's reply to the
 * view. The constructor stores the view and the activity. addQuest sends nothing unless both the
 * inherited progress dialog and the stored activity are non-null. The MySub subscriber forwards
 * success to the view's addResult and shows errors as a toast.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity

import com.valsaza.moudlemy.activity.net.cos.AddPaymentMethodCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult

import java.util.HashMap
import java.util.Objects

class AddPaymentMethodPre(activity: Activity, mView: AddPaymentMethodCos.View) :
    PresenterWrapper(activity), AddPaymentMethodCos.Presenter {
    var v: AddPaymentMethodCos.View? = null
    var activity: Activity? = null

    /**
     * Inside init, the name activity means the constructor parameter, not the property, so this
     * line copies the passed Activity into the nullable field.
     */
    init {
        v = mView
        this.activity = activity
    }

    override fun addQuest(map: HashMap<String, String>) {
        mProgressDialog?.let {
            activity?.let { it1 ->
                HttpEngine.customInstance.call(mServices!!.create_payment(map))
                    .subscribe(
                        object :
                            MySub<ApiResult<Objects>>(
                                it1,
                                null,
                                it,
                                true,
                                true
                            ) {
                            override fun onSuccess(response: ApiResult<Objects>) {
                                v!!.addResult(response)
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
