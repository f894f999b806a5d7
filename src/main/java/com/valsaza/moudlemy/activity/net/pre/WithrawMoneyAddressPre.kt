/*
 * Fetches withdrawal addresses, adds one and requests a validation code, all through the same
 * request-and-callback path. A call is made only when both a progress dialog and the activity are
 * present. It goes through HttpEngine's custom instance using mServices from PresenterWrapper, and
 * the MySub subscriber gets the activity twice, the dialog and two false flags. On success the
 * ApiResult passes unchanged to the matching View method. On an ApiException the message is shown
 * as a toast and the View is not called.
 */
package com.valsaza.moudlemy.activity.net.pre

import android.app.Activity
import com.valsaza.moudlemy.activity.net.cos.WithrawMoneyAddressCos
import com.gardatra.core.net.rxEasyHttp.HttpEngine
import com.gardatra.core.net.rxEasyHttp.MySub
import com.gardatra.core.net.rxEasyHttp.PresenterWrapper
import com.gardatra.core.net.rxEasyHttp.bean.MoneyAddressBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class WithrawMoneyAddressPre : PresenterWrapper, WithrawMoneyAddressCos.Presenter {
    /**
     * Assigned once in the constructor and read with !! inside onSuccess, so a null here when a
     * response arrives throws.
     */
    var v: WithrawMoneyAddressCos.View?
    var activity: Activity?

    constructor(activity: Activity, v: WithrawMoneyAddressCos.View) : super(activity) {
        this.v = v
        this.activity = activity;
    }

    /**
     * The service method called is takeoutaddress, and its result is a MutableList of
     * MoneyAddressBean rather than a String; the whole list is handed to getVWAddressResult.
     */
    override fun getVWAddressQuest(map: HashMap<String, String>) {
        var mProgressDialog = getMProgressDialog()
        if (mProgressDialog != null && activity != null) {
            HttpEngine.getCustomInstance().call(mServices!!.takeoutaddress(map))
                .subscribe(object : MySub<ApiResult<MutableList<MoneyAddressBean>>>(activity!!, activity!!, mProgressDialog, false, false) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<MutableList<MoneyAddressBean>>) {
                        v!!.getVWAddressResult(response)
                    }
                })
        }
    }

    /**
     * Calls addUserVWAddress with the given map; a null dialog or activity means no request and no
     * addAddresResult.
     */
    override fun addAddresQuest(map: HashMap<String, String>) {
        var mProgressDialog = getMProgressDialog()
        if (mProgressDialog != null && activity != null) {
            HttpEngine.getCustomInstance().call(mServices!!.addUserVWAddress(map))
                .subscribe(object : MySub<ApiResult<String>>(activity!!, activity!!, mProgressDialog, false, false) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.addAddresResult(response)
                    }
                })
        }
    }

    /**
     * Same pattern as addAddresQuest, sending the map to sendValidateCode_noPhone on the service
     * and the result to sendValidateCode_noPhoneSuc.
     */
    override fun sendValidateCode_noPhone(map: HashMap<String, String>) {
        var mProgressDialog = getMProgressDialog()
        if (mProgressDialog != null && activity != null) {
            HttpEngine.getCustomInstance().call(mServices!!.sendValidateCode_noPhone(map))
                .subscribe(object : MySub<ApiResult<String>>(activity!!, activity!!, mProgressDialog, false, false) {
                    override fun onErrors(e: ApiException?) {
                        Tools.showToast(activity, e!!.message)
                    }

                    override fun onSuccess(response: ApiResult<String>) {
                        v!!.sendValidateCode_noPhoneSuc(response)
                    }
                })
        }
    }
}
